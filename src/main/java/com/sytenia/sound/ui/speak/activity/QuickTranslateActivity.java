/*
 * Runs a push-to-talk translation screen: a mic tap or a headset touch-down starts a speech
 * recognizer built from the user's stored source and destination languages. The recognizer's
 * events re-enable the mic, append translated messages to the conversation view and hand
 * synthesized audio to the audio manager for playback. The speech config and recognizer are
 * rebuilt together whenever either language is set, so the listeners are attached to the new
 * recognizer. onStart starts Bluetooth SCO, registers system receivers and subscribes to device
 * streams; onStop and the back path undo that and return the device to headphones mode. The
 * exiting and bluetoothOff flags control dialogs and back presses during teardown.
 */
package com.sytenia.sound.ui.speak.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenia.conversation.ConversationUIView;
import com.sytenia.conversation.models.ConversationMessage;
import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever;
import com.sytenia.sound.BroadcastReciever.InternetConnectivityBroadcastReceiver;
import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.R;
import com.sytenia.sound.data.manager.AudioManager;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.repo.UserRepository;
import com.sytenia.sound.ui.speak.LanguageFragment;
import com.sytenia.sound.ui.speak.data.LanguageContent;
import com.sytenia.sound.ui.speak.view.HumanLoadingAnimation;
import com.sytenia.sound.ui.speak.view.TranslationMicView;
import com.cyvoza.airohalibrary.AudioModeStates;
import com.cyvoza.airohalibrary.DeviceMMIStates;
import com.cyvoza.airohalibrary.Gesture;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Quick translate screen: speech is recorded from a tap on the mic or a headset gesture,
 * translated, shown in the conversation view and played back as synthesized audio.
 */

public class QuickTranslateActivity extends BaseTranslateActivity implements LanguageFragment.OnLanguageFragmentInteractionListener {

    /**
     * Source of headset gestures, audio mode and MMI connection state; the exit path also asks it
     * to switch the device back to HEADPHONES mode.
     */
    @Inject
    DeviceManager mDeviceManager;

    /**
     * Plays the start tone before each recognition and the synthesized PCM audio from the
     * synthesizing listener.
     */
    @Inject
    AudioManager mAudioManager;

    /**
     * Holds the chosen source and destination language codes, which the config, the message
     * builder and the header read back; language picks and swaps write new values here.
     */
    @Inject
    UserRepository mUserRepository;

    @BindView(R.id.mic)
    TranslationMicView mQuickTextMic;

    @BindView(R.id.language_source_textview)
    TextView mLanguageSource;

    @BindView(R.id.language_destination_textview)
    TextView mLanguageDestination;

    @BindView(R.id.speak_home_toolbar_title)
    TextView mSecondaryTitle;

    @BindView(R.id.main_title_textview)
    TextView mMainTitle;

    @BindView(R.id.speak_home_toolbar)
    Toolbar mToolBar;

    @BindView(R.id.quick_translate_languages_layout)
    ConstraintLayout mConversationLanguageTopView;

    @BindView(R.id.fragment_container_layout)
    FrameLayout mFragmentLayoutContainer;

    @BindView(R.id.conversation_view)
    ConversationUIView mConversationUIView;

    @BindView(R.id.conversation_button)
    ImageView mConversationImage;

    @BindView(R.id.exit_button)
    TextView mExitBackButton;

    @BindView(R.id.quick_translate_tutorial_layout)
    ConstraintLayout mTutorialLayout;

    /**
     * Set on the first back press that isn't closing the language picker. It stops a second exit
     * sequence, suppresses the bluetooth-off dialog and stops the audio-mode subscription from
     * re-triggering exit.
     */
    private boolean exiting = false;
    private HumanLoadingAnimation exitAnimation;
    @BindView(R.id.exit_loading_layout)
    ConstraintLayout mExitLoadingLayout;

    private LanguageFragment mLanguageFragment;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private SpeechTranslationConfig mSpeechTranslationConfig;
    private TranslationRecognizer mTranslationRecognizer;

    /**
     * Set when a TranslatedSpeech result arrives and reset by sessionStopped; a session that stops
     * without it has its placeholder message removed.
     */
    private Boolean mRecognized = false;
    /**
     * Set once the Bluetooth adapter reports off and never cleared here; it makes onBackPressed
     * finish at once instead of waiting for the audio-mode emission.
     */
    private Boolean bluetoothOff = false;

    /**
     * Built once in onCreate and passed with every synthesized chunk to playVoiceData.
     */
    private AudioAttributes mAudioAttributes;
    private AudioFormat mAudioFormat;

    BroadcastReceiver scoChangeBroadcastReceiver;

    BroadcastReceiver screenOnOffReceiver;

    BroadcastReceiver networkChangeReceiver;

    BroadcastReceiver bluetoothAdapterOnOffReceiver;

    /**
     * Region sent with the subscription key each time the config is built.
     */
    private static final String SpeechRegion = "westus";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        /* Slide transitions on enter and exit */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestFeature must run before setContentView adds content, or the window throws.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Slide());
            getWindow().setExitTransition(new Slide());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_translate_activity);
        ButterKnife.bind(this);
        // Injection has to happen before populateLanguages and the speech setup, which both read
        // mUserRepository.
        TranslateActivity.getSpeakComponent().inject(this);
        populateLanguages();
        // Order matters: the recognizer is created from mSpeechTranslationConfig, and its
        // synthesis listener uses the audio attributes and format, so both are built first.
        initializeSpeechConfig();
        initializeAudioTrackParams();
        initializeRecognizerAndSubscribeToEvents();
        mToolBar.setNavigationIcon(R.drawable.arrow_back_black);
        mToolBar.setNavigationOnClickListener(view -> onBackPressed());
        mExitBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // SCO is started on every onStart and stopped in onStop, so the headset audio link follows
        // the activity's started lifetime.
        enableSCO();
        registerBroadcastReceivers();
        // Subscriptions are cleared in onStop and made again here, so gesture and state handling
        // runs only while the activity is started.
        setUpCompositeDisposable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity for the callbacks that arrive in onNetworkConnectionChanged and
        // onBluetoothAdapterStatusChanged.
        HumanApplication.getInstance().setConnectivityListener(this);
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this);
    }

    @Override
    protected void onStop() {
        // Undoes onStart: mics off and SCO stopped first, then receivers unregistered, device
        // audio mode reset and subscriptions disposed.
        enableMics(false);
        systemAudioManager.stopBluetoothSco();
        super.onStop();
        try {
            /*
                Disconnect from system receiver events
             */
            if (scoChangeBroadcastReceiver != null || networkChangeReceiver != null || screenOnOffReceiver != null) {
                unregisterReceiver(scoChangeBroadcastReceiver);
                unregisterReceiver(networkChangeReceiver);
                unregisterReceiver(screenOnOffReceiver);
                unregisterReceiver(bluetoothAdapterOnOffReceiver);
            }
        } catch (IllegalArgumentException e) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered; the finally block still resets the device audio mode.
            Timber.d("SCO Receiver not registered");
        } finally {
            mDeviceManager.setAudioMode(AudioModeStates.HEADPHONES);
        }
        // clear disposes the subscriptions but leaves the container usable, which the next onStart
        // relies on when it adds new ones.
        compositeDisposable.clear();
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer before the activity goes; closeRecognizer tolerates one the SDK
        // won't close.
        closeRecognizer();
        super.onDestroy();
    }

    /**
     * Shared by onDestroy and the rebuild in initializeRecognizerAndSubscribeToEvents, so the old
     * recognizer is released before a new one replaces it; a null recognizer is skipped.
     */
    private void closeRecognizer() {
        try {
            if (mTranslationRecognizer != null) mTranslationRecognizer.close();
        } catch (IllegalStateException e) {
            // A recognition still running keeps its recognizer; the SDK refuses to close it.
            Timber.w(e);
        }
    }

    @Override
    public void onBackPressed() {
        // With the language picker showing, back only pops that fragment and restores the header;
        // no exit sequence starts.
        if (mFragmentLayoutContainer.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            onDismissed();
            return;
        }
        enableMics(false);
        // The first press plays an exit animation and waits for the device's audio mode before
        // finishing; later presses skip this block.
        if (!exiting) {
            exiting = true;
            exitAnimation = new HumanLoadingAnimation(this, findViewById(R.id.exit_loading_imageswitcher));
            mExitLoadingLayout.setVisibility(View.VISIBLE);
            exitAnimation.startAnimation();
            // Audio leaves communication mode and SCO stops before the device is asked to switch
            // to HEADPHONES.
            systemAudioManager.setMode(android.media.AudioManager.MODE_NORMAL);
            systemAudioManager.stopBluetoothSco();
            mDeviceManager.setAudioMode(AudioModeStates.HEADPHONES);
            // The audio-mode emission completes the exit: the animation stops only when the mode
            // is HEADPHONES, but super.onBackPressed runs on every emission.
            compositeDisposable.add(
                    mDeviceManager.getAudioMode()
                            .subscribe(audioMode -> {
                                if (audioMode.getAudioModeState() == AudioModeStates.HEADPHONES) {
                                    exitAnimation.stopAnimation();
                                }
                                super.onBackPressed();
                            })
            );
        }
        // With the adapter off, the activity finishes here without waiting for the audio-mode
        // subscription.
        if (bluetoothOff) {
            super.onBackPressed();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Shown only on loss of connection while not finishing; the positive button opens Wi-Fi
        // settings and the neutral button runs the normal back path.
        if (!isConnected && !isFinishing()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.internet_required)
                    .content(R.string.internet_required_desc)
                    .positiveText(R.string.try_again)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    })
                    .neutralText(R.string.end)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            onBackPressed();
                        }
                    }).build().show();
        }
    }

    @Override
    public void onBluetoothAdapterStatusChanged(boolean isBluetoothEnabled) {
        // Only the off transition is handled; the adapter turning on again does not clear
        // bluetoothOff.
        if (!isBluetoothEnabled) {
            bluetoothOff = true;
            if (!exiting) {
                showBluetoothOffDialog();
            }
        }
    }

    private void showBluetoothOffDialog() {
        // Also reached from the MMI-state subscription, so these checks keep the dialog from
        // opening once the activity is exiting or finishing.
        if (!isFinishing() && !exiting) {
            new MaterialDialog.Builder(this)
                    .title(R.string.lost_connection)
                    .content(R.string.lost_connection_desc)
                    .neutralText(R.string.okay)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            onBackPressed();
                        }
                    }).build().show();
        }
    }

    private void populateLanguages() {
        // Header shows codes upper-cased in the default locale, e.g. a stored "en" appears as
        // "EN".
        mLanguageSource.setText(mUserRepository.getLanguageSource().toUpperCase(Locale.getDefault()));
        mLanguageDestination.setText(mUserRepository.getLanguageDestination().toUpperCase(Locale.getDefault()));
    }

    /**
     * Each receiver registered here is unregistered in onStop alongside the SCO receiver.
     */
    private void registerBroadcastReceivers() {
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOnOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Either screen event drops SCO and returns audio to normal mode.
                if (action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_SCREEN_ON)) {
                    systemAudioManager.stopBluetoothSco();
                    systemAudioManager.setMode(android.media.AudioManager.MODE_NORMAL);
                }
            }
        };
        registerReceiver(screenOnOffReceiver, screenStateFilter);
        networkChangeReceiver = new InternetConnectivityBroadcastReceiver();
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        bluetoothAdapterOnOffReceiver = new BluetoothAdapterOnOffReciever();
        registerReceiver(bluetoothAdapterOnOffReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Setup the base components of the translation system: subscription, region and languages.
     */
    private void initializeSpeechConfig() {
        try {
            // If building from the first key throws, a second key is tried; an exception from that
            // second call propagates.
            mSpeechTranslationConfig = SpeechTranslationConfig.fromSubscription(
                    "YOUR_SPEECH_SUBSCRIPTION_KEY",
                    SpeechRegion);
        } catch (Exception e) {
            mSpeechTranslationConfig = SpeechTranslationConfig.fromSubscription(
                    "YOUR_FALLBACK_SPEECH_SUBSCRIPTION_KEY",
                    SpeechRegion);
        }
        // The recognition language uses getLocaleName while targets use getApiName; the recognized
        // handler matches translation keys against the destination's getApiName.
        mSpeechTranslationConfig.setSpeechRecognitionLanguage(
                LanguageContent.getSpeechLanguage(mUserRepository.getLanguageSource()).getLocaleName());
        mSpeechTranslationConfig.addTargetLanguage(
                LanguageContent.getSpeechLanguage(mUserRepository.getLanguageDestination()).getApiName());
        mSpeechTranslationConfig.addTargetLanguage(
                LanguageContent.getSpeechLanguage(mUserRepository.getLanguageSource()).getApiName());
        // Synthesized voice for the destination language
        mSpeechTranslationConfig.setVoiceName(
                LanguageContent.getSpeechLanguage(mUserRepository.getLanguageDestination()).getVoiceCode());
    }

    private void initializeAudioTrackParams() {
        // These describe the synthesized byte stream to the player: at 16000 Hz, mono, 16-bit, one
        // second of audio is 16000 × 2 × 1 = 32000 bytes.
        mAudioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build();

        mAudioFormat = new AudioFormat.Builder()
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(16000).build();
    }

    /**
     * Subscribe to gestures, audio mode and device connection state
     */
    private void setUpCompositeDisposable() {
        compositeDisposable.addAll(
                mDeviceManager.getTapValue()
                        .subscribe(gesture -> {
                            // Touch-down starts only while the mic is enabled; inRecordingState
                            // disables it, so a second touch-down during recognition is ignored
                            // until an event re-enables the mic.
                            if (gesture == Gesture.TOUCH_DOWN) {
                                if (mQuickTextMic.isEnabled()) {
                                    inRecordingState();
                                    startContinuousRecordingAsync();
                                }
                            } else if (gesture == Gesture.TOUCH_UP) {
                                // Touch-up ends the continuous session; sessionStopped then
                                // re-enables the mic and removes the placeholder if nothing was
                                // translated.
                                mTranslationRecognizer.stopContinuousRecognitionAsync();
                            }
                        }),
                mDeviceManager.getAudioMode()
                        .subscribe(audioMode -> {
                            // Any audio mode other than TRANSLATEHEADPHONES, compared by name,
                            // starts the exit sequence unless one is already running.
                            if (!(audioMode.getAudioModeState().name().equals(AudioModeStates.TRANSLATEHEADPHONES.name())) && !exiting) {
                                onBackPressed();
                            }
                        }),
                mDeviceManager.getMMIState()
                        .subscribe(deviceMMIStates -> {
                            // Any MMI state outside connected and the four HFP call states counts
                            // as a lost link and shows the bluetooth-off dialog.
                            if (deviceMMIStates != DeviceMMIStates.CONNECTED &&
                                    deviceMMIStates != DeviceMMIStates.HFP_CALL_ACTIVE &&
                                    deviceMMIStates != DeviceMMIStates.HFP_CALL_ACTIVE_WITHOUT_SCO &&
                                    deviceMMIStates != DeviceMMIStates.HFP_OUTGOING &&
                                    deviceMMIStates != DeviceMMIStates.HFP_INCOMING) {
                                this.showBluetoothOffDialog();
                            }
                        })
        );
    }

    /**
     * Register a receiver to get status on the Bluetooth SCO link and start SCO
     */
    private void enableSCO() {
        // The receiver is registered before SCO is started so it is in place for the state
        // broadcasts that follow.
        scoChangeBroadcastReceiver = new SCOChangeBroadcastReceiver();
        IntentFilter scoChangeIntentFilter = new IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED)");
        scoChangeIntentFilter.addAction(android.media.AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(scoChangeBroadcastReceiver, scoChangeIntentFilter);
        android.media.AudioManager systemAudioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Mode stays NORMAL here; the receiver switches to IN_COMMUNICATION only once SCO reports
        // connected.
        systemAudioManager.setMode(android.media.AudioManager.MODE_NORMAL);
        systemAudioManager.startBluetoothSco();
    }

    /**
     * Register callbacks and event handlers for the speech recognition and synthesis system.
     */
    private void initializeRecognizerAndSubscribeToEvents() {
        // Closing first means repeated calls after a language change leave one active recognizer,
        // built from the current config, with fresh listeners.
        closeRecognizer();
        mTranslationRecognizer = new TranslationRecognizer(mSpeechTranslationConfig);
        mTranslationRecognizer.synthesizing.addEventListener((o, translationSynthesisEventArgs) -> {
            // Synthesis events with null or empty audio are skipped; each non-empty chunk is
            // played with the attributes and format from initializeAudioTrackParams.
            if (translationSynthesisEventArgs.getResult().getAudio() != null
                    && translationSynthesisEventArgs.getResult().getAudio().length != 0) {
                mAudioManager.playVoiceData(translationSynthesisEventArgs.getResult().getAudio(),
                        mAudioAttributes, mAudioFormat);
            }
        });
        mTranslationRecognizer.speechEndDetected.addEventListener((o, speechEndEventArgs) -> {
            // Mics come back as soon as end of speech is detected, before the final result
            // arrives.
            enableMics(true);
        });

        mTranslationRecognizer.recognized.addEventListener((o, translationRecognitionEventArgs) -> {
            enableMics(true);
            // Only a TranslatedSpeech result becomes a message, and only for the translation keyed
            // by the destination API name when both it and the source text are non-empty; the
            // source-language translation is ignored.
            if (translationRecognitionEventArgs.getResult().getReason() == ResultReason.TranslatedSpeech) {
                mRecognized = true;
                for (String language : translationRecognitionEventArgs.getResult().getTranslations().keySet()) {
                    if (language.equalsIgnoreCase(LanguageContent.getSpeechLanguage(mUserRepository.getLanguageDestination()).getApiName())
                            && !translationRecognitionEventArgs.getResult().getTranslations().get(language).isEmpty()
                            && !translationRecognitionEventArgs.getResult().getText().isEmpty()) {
                        // Posted to the UI thread like every other view change made from these
                        // listeners.
                        runOnUiThread(
                                () -> mConversationUIView.addMessage(new ConversationMessage(
                                        translationRecognitionEventArgs.getResult().getTranslations().get(language),
                                        translationRecognitionEventArgs.getResult().getText(),
                                        ConversationMessage.Type.TEXT_TRANSLATION_TO,
                                        3,
                                        "", 0.0, "", mUserRepository.getLanguageSource(),
                                        mUserRepository.getLanguageDestination()))
                        );
                    }
                }
            }
            // RecognizedSpeech means text was heard but not translated; it and NoMatch each show a
            // toast and re-enable the mics.
            if (translationRecognitionEventArgs.getResult().getReason() == ResultReason.RecognizedSpeech) {
                runOnUiThread(() -> Toast.makeText(this, "There was an error translating speech, please try again", Toast.LENGTH_SHORT).show());
                enableMics(true);
            } else if (translationRecognitionEventArgs.getResult().getReason() == ResultReason.NoMatch) {
                runOnUiThread(() -> Toast.makeText(this, "There was an error recognizing speech, please try again", Toast.LENGTH_SHORT).show());
                enableMics(true);
            }

        });
        mTranslationRecognizer.canceled.addEventListener((o, translationRecognitionCanceledEventArgs) -> {
            // Cancellation re-enables the mics and shows the same toast as an untranslated result.
            enableMics(true);
            runOnUiThread(() -> Toast.makeText(this, "There was an error translating speech, please try again", Toast.LENGTH_SHORT).show());
        });
        mTranslationRecognizer.sessionStopped.addEventListener((o, sessionEventArgs) -> {
            // Without a translated result in this session the empty placeholder from
            // inRecordingState is dropped; otherwise the flag is reset for the next session.
            if (!mRecognized) {
                runOnUiThread(() -> {
                    mConversationUIView.removeLastMessage();
                });
            } else {
                mRecognized = false;
            }
            enableMics(true);
        });
    }

    @OnClick(R.id.mic)
    public void startRecording(View view) {
        mAudioManager.playTone();
        // A tap runs a single-shot recognition, while the headset path uses continuous recognition
        // ended by touch-up.
        mTranslationRecognizer.recognizeOnceAsync();
        inRecordingState();
    }

    /**
     * Switches the header to conversation mode, disables the mics and appends an empty placeholder
     * message; the recognized handler adds the real one, or sessionStopped removes the
     * placeholder.
     */
    public void inRecordingState() {
        mConversationLanguageTopView.setVisibility(View.GONE);
        mMainTitle.setVisibility(View.GONE);
        mSecondaryTitle.setVisibility(View.VISIBLE);
        mConversationImage.setVisibility(View.VISIBLE);
        enableMics(false);
        mQuickTextMic.startAnimation();
        mConversationUIView.addMessage(new ConversationMessage("", "",
                ConversationMessage.Type.TEXT_TRANSLATION_TO,
                1, "", 0.0, "",
                mUserRepository.getLanguageSource(),
                mUserRepository.getLanguageDestination()));
    }

    public void startContinuousRecordingAsync() {
        mAudioManager.playTone();
        mTranslationRecognizer.startContinuousRecognitionAsync();
    }

    /**
     * Enabled and recording are set as opposites; posting to the UI thread lets recognizer
     * callbacks call this directly.
     */
    private void enableMics(Boolean enabled) {
        runOnUiThread(
                () -> {
                    mQuickTextMic.setEnabled(enabled);
                    mQuickTextMic.setRecording(!enabled);
                }
        );
    }

    @OnClick(R.id.switch_languages)
    public void onSwitchLanguagesClicked() {
        // Swap through a temp; each setter rebuilds config and recognizer. With source A and
        // destination B, the first call gives source B, destination B, the second gives source B,
        // destination A, and only that final rebuild has both new values.
        String selectedFragmentLanguage = mUserRepository.getLanguageSource();
        setLanguageSource(mUserRepository.getLanguageDestination());
        setLanguageDestination(selectedFragmentLanguage);
        mConversationUIView.clearMessages();
    }

    @OnClick(R.id.language_source_layout)
    public void onLanguageSourceClicked() {
        // Opens the picker with the stored source preselected; the pick returns through
        // onLanguageSourceFragmentInteraction.
        loadLanguageFragment("Translate From", mUserRepository.getLanguageSource());
    }

    @OnClick(R.id.language_destination_layout)
    public void onLanguageToClicked() {
        loadLanguageFragment("Translate To", mUserRepository.getLanguageDestination());
    }

    /**
     * Restores the language header and main title hidden by inRecordingState.
     */
    @OnClick(R.id.quick_translate_text)
    void onQuickTranslatePressed() {
        mConversationLanguageTopView.setVisibility(View.VISIBLE);
        mMainTitle.setVisibility(View.VISIBLE);
        mSecondaryTitle.setVisibility(View.GONE);
        mConversationImage.setVisibility(View.GONE);
    }

    @OnClick(R.id.ok_text)
    void onCloseTutorial() {
        mTutorialLayout.setVisibility(View.GONE);
    }

    /**
     * The repository is written before the rebuild because initializeSpeechConfig reads both
     * languages back from it.
     */
    public void setLanguageSource(String selectedFragmentLanguage) {
        mLanguageSource.setText(selectedFragmentLanguage.toUpperCase(Locale.getDefault()));
        mUserRepository.setLanguageSource(selectedFragmentLanguage);
        mConversationUIView.clearMessages();
        initializeSpeechConfig();
        initializeRecognizerAndSubscribeToEvents();
    }

    /**
     * Same order as setLanguageSource: store first, then rebuild config and recognizer from the
     * repository.
     */
    public void setLanguageDestination(String selectedFragmentLanguage) {
        mLanguageDestination.setText(selectedFragmentLanguage.toUpperCase(Locale.getDefault()));
        mUserRepository.setLanguageDestination(selectedFragmentLanguage);
        mConversationUIView.clearMessages();
        initializeSpeechConfig();
        initializeRecognizerAndSubscribeToEvents();
    }

    /**
     * A cached fragment is reused, so its title and selection stay as first created until a pick
     * or dismissal nulls mLanguageFragment. Any fragment under the tag is removed in the same
     * transaction before the add, and the back-stack entry lets onBackPressed pop it.
     */
    public void loadLanguageFragment(String title, String selectedLanguage) {
        mFragmentLayoutContainer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        if (mLanguageFragment == null) {
            mLanguageFragment = LanguageFragment.newInstance(title, selectedLanguage);
        }
        if (fragmentManager.findFragmentByTag(LanguageFragment.TAG) != null) {
            //remove the existing fragment before adding it again
            mFragmentTransaction.remove(fragmentManager.findFragmentByTag(LanguageFragment.TAG));
        }
        mFragmentTransaction.add(R.id.fragment_container_layout, mLanguageFragment, LanguageFragment.TAG);
        mFragmentTransaction.addToBackStack(LanguageFragment.TAG);
        mFragmentTransaction.commit();
    }

    /**
     * Applies the pick, hides the picker and drops the cached fragment so the next open is built
     * with its own title and selection.
     */
    @Override
    public void onLanguageSourceFragmentInteraction(String selectedSourceLanguage) {
        setLanguageSource(selectedSourceLanguage);
        mFragmentLayoutContainer.setVisibility(View.GONE);
        mLanguageFragment = null;
    }

    @Override
    public void onLanguageDestinationFragmentInteraction(String selectedFragmentLanguage) {
        setLanguageDestination(selectedFragmentLanguage);
        mFragmentLayoutContainer.setVisibility(View.GONE);
        mLanguageFragment = null;
        mConversationUIView.clearMessages();
    }

    /**
     * Runs after back pops the picker; restores the header and drops the cached fragment.
     */
    @Override
    public void onDismissed() {
        mConversationLanguageTopView.setVisibility(View.VISIBLE);
        mMainTitle.setVisibility(View.VISIBLE);
        mSecondaryTitle.setVisibility(View.GONE);
        mConversationImage.setVisibility(View.GONE);
        mFragmentLayoutContainer.setVisibility(View.GONE);
        mLanguageFragment = null;
    }

    /**
     * Routes audio over Bluetooth SCO once the SCO link is connected,
     * and back to normal mode when it is terminated.
     */
    public class SCOChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("SCO Action: %s\nExtras: %s\n", intent.getAction(), intent.getExtras());
            // A missing extra gives the -1 default, which equals SCO_AUDIO_STATE_ERROR, so it is
            // logged as an error; CONNECTING and ERROR only log.
            switch (intent.getIntExtra(android.media.AudioManager.EXTRA_SCO_AUDIO_STATE, -1)) {
                case android.media.AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    Timber.d("SCO connection initialized.");
                    // Communication mode together with SCO on routes voice audio over the headset
                    // link.
                    systemAudioManager.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
                    systemAudioManager.setBluetoothScoOn(true);
                    break;
                case android.media.AudioManager.SCO_AUDIO_STATE_CONNECTING:
                    Timber.d("Initializing SCO connection.");
                    break;
                case android.media.AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    Timber.d("Terminated SCO connection.");
                    // On disconnect, routing returns to normal mode with SCO off.
                    systemAudioManager.setMode(android.media.AudioManager.MODE_NORMAL);
                    systemAudioManager.setBluetoothScoOn(false);
                    break;
                case android.media.AudioManager.SCO_AUDIO_STATE_ERROR:
                    Timber.d("Error initializing SCO connection.");
                    break;
            }
        }
    }
}
