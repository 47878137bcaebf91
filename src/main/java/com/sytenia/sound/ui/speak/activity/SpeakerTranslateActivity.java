/*
 * Runs a two-way spoken translation screen for a paired headset: each side has a microphone button
 * and a speech recognizer that listens in one language, translates into the other, plays the
 * synthesized voice and adds the text to a conversation view. onCreate reads both languages from
 * UserRepository, starts Bluetooth SCO, builds the two configs and recognizers, and subscribes to
 * DeviceManager streams for taps, audio mode, link state and clasp state. Starting a recording
 * adds a placeholder message; the recognizer callbacks then add the final message or remove the
 * placeholder. The exiting and bluetoothOff flags control how back presses unwind the screen.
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
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.cyvoza.airohalibrary.ClaspState;
import com.cyvoza.airohalibrary.DeviceMMIStates;
import com.cyvoza.airohalibrary.Gesture;
import com.cyvoza.airohalibrary.Side;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Listens to LanguageFragment so a picked language can rebuild both recognizers, and inherits
 * systemAudioManager and the connectivity and Bluetooth callbacks from BaseTranslateActivity.
 */
public class SpeakerTranslateActivity extends BaseTranslateActivity implements LanguageFragment.OnLanguageFragmentInteractionListener {

    /**
     * Combined headset gesture: which earpiece was touched and whether the touch went down or up;
     * only the DOWN values start a recording.
     */
    public enum TapSide {LEFT_DOWN, LEFT_UP, RIGHT_DOWN, RIGHT_UP }

    @Inject
    UserRepository mUserRepository;
    @Inject
    AudioManager mAudioManager;
    @Inject
    DeviceManager mDeviceManager;
    private LanguageFragment mLanguageFragment;
    /**
     * Connectivity, adapter on/off and screen on/off receivers, created and registered in
     * registerBroadcastReceivers and unregistered in onStop.
     */
    BroadcastReceiver networkChangeReceiver;
    BroadcastReceiver bluetoothAdapterOnOffReceiver;
    BroadcastReceiver screenOnOffReceiver;
    @BindView(R.id.speak_home_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.speaker_translate_language_picker_layout)
    ConstraintLayout mSpeakerLanguagePicker;
    @BindView(R.id.source_language_textview)
    TextView mSourceLanguageText;
    @BindView(R.id.destination_language_textview)
    TextView mDestinationLanguageText;
    @BindView(R.id.speaker_translate_tutorial_layout)
    ConstraintLayout mTutorialLayout;
    @BindView(R.id.source_language_button)
    ConstraintLayout mSourceLanguageButton;
    @BindView(R.id.destination_language_button)
    ConstraintLayout mDestinationLanguageButton;
    @BindView(R.id.language_source_textview)
    TextView mLanguageSource;
    @BindView(R.id.conversation_view) ConversationUIView mConversationUIView;
    @BindView(R.id.language_destination_textview)
    TextView mLanguageDestination;
    @BindView(R.id.fragment_container_layout)
    FrameLayout mFragmentLayoutContainer;
    @BindView(R.id.destination_microphone)
    TranslationMicView mDestinationMicrophone;
    @BindView(R.id.source_microphone)
    TranslationMicView mSourceMicrophone;
    @BindView(R.id.quick_translate_languages_layout)
    ConstraintLayout mConversationLanguageTopView;
    @BindView(R.id.top_switch_language_imageview)
    ImageView mLanguageSwitcherImage;
    @BindView(R.id.exit_button) TextView mExitBackButton;
    @BindView(R.id.exit_loading_layout)
    ConstraintLayout mExitLoadingLayout;
    /**
     * Created and registered by enableSCO; it switches the call audio mode and mic availability as
     * the SCO link comes and goes.
     */
    BroadcastReceiver scoChangeBroadcastReceiver;
    /**
     * Updated from the clasp stream in claspInfoReceived; a false value also leaves the screen.
     */
    Boolean mClasped = false;
    private final static String SpeechRegion = "westus";
    private SpeechTranslationConfig mSourceSpeechTranslationConfig;
    private SpeechTranslationConfig mDestinationSpeechTranslationConfig;
    private TranslationRecognizer mSourceTranslationRecognizer;
    private TranslationRecognizer mDestinationTranslationRecognizer;
    private CompositeDisposable compositeDisposable;
    private HumanLoadingAnimation exitAnimation;
    private AudioAttributes mAudioAttributes;
    private AudioFormat  mAudioFormat;
    /**
     * Shared by both recognizers: set when a recognized event carries a translation, and read then
     * reset by the sessionStopped handlers to decide whether the last placeholder message is kept.
     */
    private Boolean mRecognized = false;
    /**
     * Set once the adapter reports off; onBackPressed then also calls the default back behaviour
     * directly instead of only waiting for the device to confirm speaker mode.
     */
    private Boolean bluetoothOff = false;
    /**
     * Guards the exit sequence so the loading animation, mode changes and audio mode subscription
     * run only once, however many streams or dialogs call onBackPressed.
     */
    private boolean exiting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speaker_translate_activity);
        ButterKnife.bind(this);
        TranslateActivity.getSpeakComponent().inject(this);
        populateLanguages();

        // SCO is requested before the recognizers exist; the mics are only enabled later, when the
        // SCO receiver reports CONNECTED.
        enableSCO();

        initializeSourceSpeechConfig();
        initializeDestinationSpeechConfig();
        initializeAudioTrackParams();
        initializeSourceRecognizerAndSubscribeToEvents();
        initializeDestinationRecognizerAndSubscribeToEvents();

        // Created before setUpCompositeDisposable fills it and before onBackPressed may add its
        // own subscription.
        compositeDisposable = new CompositeDisposable();
        setUpCompositeDisposable();

        mToolBar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.arrow_back_black));
        // The first back tap while the language picker is hidden only reveals the picker again; a
        // tap while it is visible leaves the screen.
        mToolBar.setNavigationOnClickListener((View v) -> {
            if( mSpeakerLanguagePicker.getVisibility() == View.GONE ) {
                mSpeakerLanguagePicker.setVisibility(View.VISIBLE);
            } else {
                onBackPressed();
            }
        });
        mExitBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only the source mic is given the blue style here; the destination mic keeps the layout
        // default.
        mSourceMicrophone.setBlueMic();
        registerBroadcastReceivers();
        Glide.with(this).load(R.drawable.components_translation_icon_switcher).apply(RequestOptions.centerCropTransform()).into(mLanguageSwitcherImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HumanApplication.getInstance().setConnectivityListener(this);
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        enableSCO();
        registerBroadcastReceivers();
    }

    @Override
    protected void onStop() {
        enableMics(false);
        systemAudioManager.stopBluetoothSco();
        super.onStop();
        try {
            if( scoChangeBroadcastReceiver != null || networkChangeReceiver != null || screenOnOffReceiver !=null) {
                unregisterReceiver(scoChangeBroadcastReceiver);
                unregisterReceiver(networkChangeReceiver);
                unregisterReceiver(screenOnOffReceiver);
                unregisterReceiver(bluetoothAdapterOnOffReceiver);
            }
        } catch (IllegalArgumentException e) {
            Timber.d("SCO Receiver not registered");
        } finally {
            // Runs even when unregistering throws IllegalArgumentException, so the headset is
            // always asked to return to speaker mode on stop.
            mDeviceManager.setAudioMode(AudioModeStates.SPEAKER);
        }
    }

    @Override
    public void onBackPressed() {
        enableMics(false);
        systemAudioManager.stopBluetoothSco();
        if (!exiting) {
            exiting = true;
            exitAnimation = new HumanLoadingAnimation(SpeakerTranslateActivity.this, ((ImageSwitcher) findViewById(R.id.exit_loading_imageswitcher)));
            mExitLoadingLayout.setVisibility(View.VISIBLE);
            exitAnimation.startAnimation();
            // Restores the phone's normal audio mode before asking the headset to switch, so the
            // call-style routing set on SCO connect is undone.
            systemAudioManager.setMode(android.media.AudioManager.MODE_NORMAL);
            mDeviceManager.setAudioMode(AudioModeStates.SPEAKER);
            // Waits for the headset to report a mode: the default back handling runs only if the
            // report is SPEAKER, but finish is called for any reported mode, so the first emission
            // always ends the screen.
            compositeDisposable.add(mDeviceManager.getAudioMode().subscribe(audioMode -> {
                if( audioMode.getAudioModeState() == AudioModeStates.SPEAKER) {
                    super.onBackPressed();
                }
                finish();
            }));
        }
        // With the adapter off the exit path runs the default back handling right away, on each
        // press, in addition to any pending audio mode subscription.
        if (bluetoothOff) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
        closeRecognizers();
    }

    private void closeRecognizers() {
        try {
            if (mSourceTranslationRecognizer != null) mSourceTranslationRecognizer.close();
            if (mDestinationTranslationRecognizer != null) mDestinationTranslationRecognizer.close();
            if (mSourceSpeechTranslationConfig != null) mSourceSpeechTranslationConfig.close();
            if (mDestinationSpeechTranslationConfig != null) mDestinationSpeechTranslationConfig.close();
        } catch (IllegalStateException e) {
            // A recognition still running keeps its recognizer; the SDK refuses to close it.
            Timber.w(e);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if( !isConnected && !isFinishing()) {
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
    public void onBluetoothAdapterStatusChanged(boolean isConnected) {
        if (!isConnected ) {
            bluetoothOff = true;
            if ( !exiting ) {
                showBluetoothOffDialog();
            }
        }
    }

    /**
     * Also called from the MMI state stream, so it checks exiting and isFinishing itself rather
     * than relying on callers; its only button leaves the screen.
     */
    private void showBluetoothOffDialog() {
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

    /**
     * The top bar shows both languages upper-cased in the default locale, while the picker labels
     * show them as stored.
     */
    private void populateLanguages() {
        mUserRepository.getLanguageSource().toUpperCase(Locale.getDefault());
        mLanguageSource.setText(mUserRepository.getLanguageSource().toUpperCase(Locale.getDefault()));
        mLanguageDestination.setText(mUserRepository.getLanguageDestination().toUpperCase(Locale.getDefault()));
        mSourceLanguageText.setText(mUserRepository.getLanguageSource());
        mDestinationLanguageText.setText(mUserRepository.getLanguageDestination());
    }

    /**
     * Screen on or off turns SCO off and resets the normal audio mode; connectivity and adapter
     * changes are handled by the shared receivers, which report through the listeners set in
     * onResume.
     */
    private void registerBroadcastReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOnOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The filter only delivers these two actions, so the check matches both; either
                // one drops the SCO link.
                if(action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_SCREEN_ON)) {
                    systemAudioManager.stopBluetoothSco();
                    systemAudioManager.setMode(android.media.AudioManager.MODE_NORMAL);
                }
            }
        };
        registerReceiver(screenOnOffReceiver,  filter);
        networkChangeReceiver = new InternetConnectivityBroadcastReceiver();
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        bluetoothAdapterOnOffReceiver = new BluetoothAdapterOnOffReciever();
        registerReceiver(bluetoothAdapterOnOffReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Registers the receiver before calling startBluetoothSco so the CONNECTED broadcast that
     * enables the mics is not missed.
     */
    private void enableSCO() {
        scoChangeBroadcastReceiver = new SCOChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED)");
        filter.addAction(android.media.AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(scoChangeBroadcastReceiver, filter);
        android.media.AudioManager audioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(android.media.AudioManager.MODE_NORMAL);
        audioManager.startBluetoothSco();
    }

    /**
     * Builds the config from the primary subscription key and falls back to a second key only if
     * construction throws; the second call is not guarded.
     */
    private void initializeSourceSpeechConfig() {
        try {
            mSourceSpeechTranslationConfig = SpeechTranslationConfig.fromSubscription("YOUR_SPEECH_SUBSCRIPTION_KEY", SpeechRegion);
        } catch (Exception e) {
            mSourceSpeechTranslationConfig = SpeechTranslationConfig.fromSubscription("YOUR_FALLBACK_SPEECH_SUBSCRIPTION_KEY", SpeechRegion);
        }
        // The source recognizer listens in the source locale, translates to the destination API
        // code and speaks with the destination voice; initializeDestinationSpeechConfig mirrors
        // this with the roles swapped.
        mSourceSpeechTranslationConfig.setSpeechRecognitionLanguage(LanguageContent.getSpeechLanguage(mUserRepository.getLanguageSource()).getLocaleName());
        mSourceSpeechTranslationConfig.addTargetLanguage(LanguageContent.getSpeechLanguage(mUserRepository.getLanguageDestination()).getApiName());
        mSourceSpeechTranslationConfig.setVoiceName(LanguageContent.getSpeechLanguage(mUserRepository.getLanguageDestination()).getVoiceCode());
    }

    private void initializeDestinationSpeechConfig() {
        try {
            mDestinationSpeechTranslationConfig = SpeechTranslationConfig.fromSubscription("YOUR_SPEECH_SUBSCRIPTION_KEY", SpeechRegion);
        } catch (Exception e) {
            mDestinationSpeechTranslationConfig = SpeechTranslationConfig.fromSubscription("YOUR_FALLBACK_SPEECH_SUBSCRIPTION_KEY", SpeechRegion);
        }
        mDestinationSpeechTranslationConfig.setSpeechRecognitionLanguage(LanguageContent.getSpeechLanguage(mUserRepository.getLanguageDestination()).getLocaleName());
        mDestinationSpeechTranslationConfig.addTargetLanguage(LanguageContent.getSpeechLanguage(mUserRepository.getLanguageSource()).getApiName());
        mDestinationSpeechTranslationConfig.setVoiceName(LanguageContent.getSpeechLanguage(mUserRepository.getLanguageSource()).getVoiceCode());
    }

    /**
     * Playback settings for synthesized translations, handed to AudioManager.playVoiceData by both
     * synthesizing handlers.
     */
    private void initializeAudioTrackParams() {
        mAudioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setFlags(AudioAttributes.FLAG_LOW_LATENCY)
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .build();
        // 16 kHz mono 16-bit PCM means 16000 samples × 2 bytes = 32000 bytes of audio per second
        // of speech.
        mAudioFormat = new AudioFormat.Builder()
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(16000)
                .build();
    }

    /**
     * All device subscriptions live in compositeDisposable, which onDestroy clears.
     */
    private void setUpCompositeDisposable() {
        compositeDisposable.addAll(
                Observable.zip(
                        mDeviceManager.getTapValue(),
                        mDeviceManager.getSideValue(), (gesture, side) -> {
                    // Example: TOUCH_DOWN paired with RIGHT gives RIGHT_DOWN, which starts the
                    // source mic; TOUCH_DOWN with LEFT gives LEFT_DOWN and starts the destination
                    // mic.
                    if (gesture == Gesture.TOUCH_DOWN && side == Side.LEFT) {
                        return TapSide.LEFT_DOWN;
                    } else if (gesture == Gesture.TOUCH_UP && side == Side.LEFT) {
                        return TapSide.LEFT_UP;
                    } else if (gesture == Gesture.TOUCH_UP && side == Side.RIGHT) {
                        return TapSide.RIGHT_UP;
                    } else if (gesture == Gesture.TOUCH_DOWN && side == Side.RIGHT) {
                        return TapSide.RIGHT_DOWN;
                    } else {
                        // Any other gesture or side maps to LEFT_UP, which the switch below
                        // ignores, so unknown input never starts a recording.
                        return TapSide.LEFT_UP;
                    }
                }).subscribe((sideTap) -> {
                    switch (sideTap) {
                        case LEFT_DOWN: {
                            startRecordingDestinationMic();
                            break;
                        }
                        case RIGHT_DOWN: {
                            startRecordingSourceMic();
                            break;
                        }
                    }
                }),
                mDeviceManager.getAudioMode().subscribe(audioModeStates -> {
                    if(!(audioModeStates.getAudioModeState().name().equals(AudioModeStates.TRANSLATESPEAKER.name()))) {
                        onBackPressed();
                    }
                }),
                mDeviceManager.getMMIState().subscribe((mmiState) -> {
                    if (!(mmiState==DeviceMMIStates.CONNECTED ||
                            mmiState==DeviceMMIStates.HFP_CALL_ACTIVE ||
                            mmiState==DeviceMMIStates.HFP_CALL_ACTIVE_WITHOUT_SCO ||
                            mmiState==DeviceMMIStates.HFP_OUTGOING ||
                            mmiState==DeviceMMIStates.HFP_INCOMING)) {
                        showBluetoothOffDialog();
                    }
                }),
                mDeviceManager.getClaspState().subscribe(claspState -> claspInfoReceived(claspState instanceof ClaspState.Clasped))
        );
    }

    /**
     * Builds a recognizer from mSourceSpeechTranslationConfig, so that config must be set first;
     * setLanguageSource and setLanguageDestination call this again after rebuilding the config.
     */
    private void initializeSourceRecognizerAndSubscribeToEvents() {
        mSourceTranslationRecognizer = new TranslationRecognizer(mSourceSpeechTranslationConfig);

        // Plays synthesized translation audio only when the event carries a non-empty byte array.
        mSourceTranslationRecognizer.synthesizing.addEventListener((o, translationSynthesisEventArgs) -> {
            if ((translationSynthesisEventArgs.getResult().getAudio() != null) && (translationSynthesisEventArgs.getResult().getAudio().length != 0)) {
                mAudioManager.playVoiceData(translationSynthesisEventArgs.getResult().getAudio(), mAudioAttributes, mAudioFormat);
            }
        });

        // This recognizer has two sessionStopped handlers; this one only re-enables the mics, and
        // the later one also handles the placeholder message.
        mSourceTranslationRecognizer.sessionStopped.addEventListener((o, translationRecognitionEventArgs) ->
                enableMics(true) );

        mSourceTranslationRecognizer.speechEndDetected.addEventListener((o, recognitionEventArgs) ->
                mSourceMicrophone.setRecording(false));

        // Re-enables the mics first, then adds a final message only for the translation keyed by
        // the destination API code, and only when both it and the recognized text are non-empty.
        mSourceTranslationRecognizer.recognized.addEventListener((o, translationRecognitionEventArgs) -> {
            enableMics(true);
            mSourceMicrophone.setRecording(false);
            if (translationRecognitionEventArgs.getResult().getReason() == ResultReason.TranslatedSpeech) {
                mRecognized = true;
                Map<String, String> translations = translationRecognitionEventArgs.getResult().getTranslations();
                for (String language : translations.keySet()) {
                    // The translation map key is compared ignoring case with the destination API
                    // name; other keys in the map are skipped.
                    if (!translations.get(language).isEmpty() && !translationRecognitionEventArgs.getResult().getText().isEmpty() && language.equalsIgnoreCase(LanguageContent.getSpeechLanguage(mUserRepository.getLanguageDestination()).getApiName())) {
                        runOnUiThread(() -> mConversationUIView.addMessage(new ConversationMessage(translations.get(language), translationRecognitionEventArgs.getResult().getText(), ConversationMessage.Type.SPEAKER_TRANSLATE_LEFT, 3, "", 0d, "", "", "")));
                    }
                }
            }
            // RecognizedSpeech means speech was heard but not translated, and NoMatch means
            // nothing was recognized; both leave mRecognized false, so sessionStopped removes the
            // placeholder.
            if (translationRecognitionEventArgs.getResult().getReason() == ResultReason.RecognizedSpeech) {
                runOnUiThread(() -> Toast.makeText(this, "There was an error translating speech, please try again", Toast.LENGTH_SHORT).show());
                enableMics(true);
            } else if (translationRecognitionEventArgs.getResult().getReason() == ResultReason.NoMatch) {
                runOnUiThread(() -> Toast.makeText(this, "There was an error recognizing speech, please try again", Toast.LENGTH_SHORT).show());
                enableMics(true);
            }
        });

        // Cancellation also re-enables the mics so the user can try again.
        mSourceTranslationRecognizer.canceled.addEventListener((o, translationRecognitionCanceledEventArgs) -> {
            enableMics(true);
            runOnUiThread(() -> Toast.makeText(this, "There was an error translating speech, please try again", Toast.LENGTH_SHORT).show());
        });

        // Example: a tap adds a placeholder, then NoMatch arrives, mRecognized stays false and
        // this removes that placeholder; after a TranslatedSpeech result the flag is true, so the
        // messages stay and the flag is reset for the next turn.
        mSourceTranslationRecognizer.sessionStopped.addEventListener((o, translationRecognitionEventArgs) -> {
            if (!mRecognized) runOnUiThread(() -> mConversationUIView.removeLastMessage());
            else mRecognized = false;
            enableMics(true);
        });
    }

    /**
     * Mirrors the source setup: listens in the destination language, translates to the source
     * language and adds right-side messages.
     */
    private void initializeDestinationRecognizerAndSubscribeToEvents() {
        mDestinationTranslationRecognizer = new TranslationRecognizer(mDestinationSpeechTranslationConfig);

        mDestinationTranslationRecognizer.synthesizing.addEventListener((o, translationSynthesisEventArgs) -> {
            if ((translationSynthesisEventArgs.getResult().getAudio() != null) && (translationSynthesisEventArgs.getResult().getAudio().length != 0)) {
                mAudioManager.playVoiceData(translationSynthesisEventArgs.getResult().getAudio(), mAudioAttributes, mAudioFormat);
            }
        });

        // Same placeholder rule as the source recognizer, using the shared mRecognized flag.
        mDestinationTranslationRecognizer.sessionStopped.addEventListener((o, translationRecognitionEventArgs) -> {
            if (!mRecognized) runOnUiThread(() -> mConversationUIView.removeLastMessage());
            else mRecognized = false;
            enableMics(true);
        });

        // Unlike the source side, end of speech already re-enables both mics here, before the
        // recognized result arrives.
        mDestinationTranslationRecognizer.speechEndDetected.addEventListener((o, recognitionEventArgs) -> {
            enableMics(true);
            mDestinationMicrophone.setRecording(false);

        });

        // Keeps only the translation keyed by the source API code, with non-empty translated and
        // recognized text.
        mDestinationTranslationRecognizer.recognized.addEventListener((o, translationRecognitionEventArgs) -> {
            enableMics(true);
            mDestinationMicrophone.setRecording(false);
            if (translationRecognitionEventArgs.getResult().getReason() == ResultReason.TranslatedSpeech) {
                mRecognized = true;
                Map<String, String> translations = translationRecognitionEventArgs.getResult().getTranslations();
                for (String language : translations.keySet()) {
                    if (!translations.get(language).isEmpty() && !translationRecognitionEventArgs.getResult().getText().isEmpty() && language.equalsIgnoreCase(LanguageContent.getSpeechLanguage(mUserRepository.getLanguageSource()).getApiName())) {
                        runOnUiThread(() -> mConversationUIView.addMessage(new ConversationMessage(translations.get(language), translationRecognitionEventArgs.getResult().getText(), ConversationMessage.Type.SPEAKER_TRANSLATE_RIGHT, 3, "", 0d, "", "", "")));
                    }
                }
            }
            if (translationRecognitionEventArgs.getResult().getReason() == ResultReason.RecognizedSpeech) {
                runOnUiThread(() -> Toast.makeText(this, "There was an error translating speech, please try again", Toast.LENGTH_SHORT).show());
                enableMics(true);
            } else if (translationRecognitionEventArgs.getResult().getReason() == ResultReason.NoMatch) {
                runOnUiThread(() -> Toast.makeText(this, "There was an error recognizing speech, please try again", Toast.LENGTH_SHORT).show());
                enableMics(true);
            }
        });

        // Cancellation re-enables the mics and shows the same error toast as the source side.
        mDestinationTranslationRecognizer.canceled.addEventListener((o, translationRecognitionCanceledEventArgs) -> {
            enableMics(true);
            runOnUiThread(() -> Toast.makeText(this, "There was an error translating speech, please try again", Toast.LENGTH_SHORT).show());
        });
    }

    @OnClick(R.id.source_microphone)
    public void sourceMicClicked(View view) {
        startRecordingSourceMic();
    }
    /**
     * Also started by a right-earpiece touch; mics are disabled first so the other side cannot
     * start while this single recognition runs.
     */
    public void startRecordingSourceMic() {
        enableMics(false);
        mAudioManager.playTone();
        // recognizeOnceAsync listens for one utterance; the recognized and sessionStopped handlers
        // then re-enable the mics.
        mSourceTranslationRecognizer.recognizeOnceAsync();
        mSourceMicrophone.setRecording(true);
        mSourceMicrophone.startAnimation();
        // Adds a left placeholder with empty texts and both language names; it is replaced
        // visually by the final message or removed by sessionStopped if nothing was translated.
        runOnUiThread(() -> mConversationUIView.addMessage(new ConversationMessage("","", ConversationMessage.Type.SPEAKER_TRANSLATE_LEFT, 1, "", 0d, "", mUserRepository.getLanguageSource(), mUserRepository.getLanguageDestination())));
    }

    @OnClick(R.id.destination_microphone)
    public void startRecordingDestination(View view) {
        startRecordingDestinationMic();
    }
    /**
     * Started by the destination button or a left-earpiece touch; same sequence as the source mic,
     * with a right-side placeholder.
     */
    public void startRecordingDestinationMic() {
        enableMics(false);
        mAudioManager.playTone();
        mDestinationTranslationRecognizer.recognizeOnceAsync();
        mDestinationMicrophone.setRecording(true);
        mDestinationMicrophone.startAnimation();
        runOnUiThread(() -> mConversationUIView.addMessage(new ConversationMessage("","", ConversationMessage.Type.SPEAKER_TRANSLATE_RIGHT, 1, "", 0d, "", mUserRepository.getLanguageSource(), mUserRepository.getLanguageDestination())));

    }

    /**
     * Always posts to the UI thread because recognizer and device callbacks call it from other
     * threads; it also clears the recording state of both mic views.
     */
    private void enableMics(Boolean on) {
        runOnUiThread(() -> {
            mSourceMicrophone.setEnabled(on);
            mDestinationMicrophone.setEnabled(on);
            mDestinationMicrophone.setRecording(false);
            mSourceMicrophone.setRecording(false);
        });
    }

    /**
     * Both source and destination are read before either is written, since setLanguageSource
     * updates the repository. Example: English to Spanish becomes Spanish to English.
     */
    @OnClick({R.id.top_switch_language_imageview ,R.id.switch_language_imageview})
    public void onSwitchLanguagesClicked() {
        String oldSource = mUserRepository.getLanguageSource();
        String oldDestination = mUserRepository.getLanguageDestination();
        setLanguageSource(oldDestination);
        setLanguageDestination(oldSource);
        mSourceLanguageText.setText(oldDestination);
        mDestinationLanguageText.setText(oldSource);
    }

    @OnClick({R.id.source_language_button ,R.id.language_source_textview})
    public void onLanguageSourceClicked() {loadLanguageFragment("Translate From", mUserRepository.getLanguageSource()); }

    @OnClick({R.id.destination_language_button ,R.id.language_destination_textview})
    public void onLanguageToClicked() {
        loadLanguageFragment("Translate To", mUserRepository.getLanguageDestination());
    }

    @OnClick(R.id.btn_exit_speaker_translate)
    public void onBeginSpeakerTranslate() {
        mSpeakerLanguagePicker.setVisibility(View.GONE);
        mTutorialLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_hide_tutorial)
    public void hideTutorial() {
        mTutorialLayout.setVisibility(View.GONE);
    }

    /**
     * Both configs and both recognizers are rebuilt because each recognizer uses both languages,
     * one to listen and one to translate into.
     */
    public void setLanguageSource(String lang) {
        mLanguageSource.setText(lang.toUpperCase(Locale.getDefault()));
        mUserRepository.setLanguageSource(lang);
        closeRecognizers();
        initializeSourceSpeechConfig();
        initializeDestinationSpeechConfig();
        initializeSourceRecognizerAndSubscribeToEvents();
        initializeDestinationRecognizerAndSubscribeToEvents();
    }

    public void setLanguageDestination(String lang) {
        mLanguageDestination.setText(lang.toUpperCase(Locale.getDefault()));
        mUserRepository.setLanguageDestination(lang);
        closeRecognizers();
        initializeSourceSpeechConfig();
        initializeDestinationSpeechConfig();
        initializeSourceRecognizerAndSubscribeToEvents();
        initializeDestinationRecognizerAndSubscribeToEvents();
    }

    /**
     * Hides the language bar and shows the picker container; the fragment reports back through the
     * three listener callbacks below.
     */
    public void loadLanguageFragment(String switchType, String lang) {
        mConversationLanguageTopView.setVisibility(View.GONE);
        mFragmentLayoutContainer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // An existing instance is reused with its earlier arguments; the callbacks null this field
        // so the next open creates a new instance with the current type and language.
        if( mLanguageFragment == null ) {
            mLanguageFragment = LanguageFragment.newInstance(switchType, lang);
        }
        // Removes any fragment already under the tag so only one picker is in the container.
        if(fragmentManager.findFragmentByTag(LanguageFragment.TAG) != null) {
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(LanguageFragment.TAG));
        }
        fragmentTransaction.add(R.id.fragment_container_layout, mLanguageFragment, LanguageFragment.TAG);
        fragmentTransaction.addToBackStack(LanguageFragment.TAG);
        fragmentTransaction.commit();
    }

    @Override
    public void onLanguageSourceFragmentInteraction(String lang) {
        setLanguageSource(lang);
        mConversationLanguageTopView.setVisibility(View.VISIBLE);
        mFragmentLayoutContainer.setVisibility(View.GONE);
        mSourceLanguageText.setText(lang);
        mLanguageFragment = null;
        mConversationUIView.clearMessages();
    }

    @Override
    public void onLanguageDestinationFragmentInteraction(String lang) {
        setLanguageDestination(lang);
        mConversationLanguageTopView.setVisibility(View.VISIBLE);
        mFragmentLayoutContainer.setVisibility(View.GONE);
        mDestinationLanguageText.setText(lang);
        mLanguageFragment = null;
        mConversationUIView.clearMessages();
    }

    @Override
    public void onDismissed() {
        mConversationLanguageTopView.setVisibility(View.VISIBLE);
        mFragmentLayoutContainer.setVisibility(View.GONE);
        mLanguageFragment = null;
    }

    /**
     * Receives SCO state broadcasts; the state drives both the phone audio mode and whether the
     * mics can be used.
     */
    public class SCOChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("SCO Action: %s\nExtras: %s\n",
                    intent.getAction(), intent.getExtras());
            // A missing extra yields -1, which matches no case and does nothing.
            int state = intent.getIntExtra(android.media.AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                switch (state) {
                    case android.media.AudioManager.SCO_AUDIO_STATE_CONNECTING:
                        Timber.d("Initializing SCO connection.");
                        break;
                    case android.media.AudioManager.SCO_AUDIO_STATE_CONNECTED:
                        Timber.d("Successfully initialized SCO connection.");
                        // Communication mode with SCO on routes mic input and playback through the
                        // headset; only now are the mics enabled.
                        systemAudioManager.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
                        systemAudioManager.setBluetoothScoOn(true);
                        enableMics(true);
                        break;
                    case android.media.AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                        Timber.d("Terminated SCO connection.");
                        systemAudioManager.setMode(android.media.AudioManager.MODE_NORMAL);
                        systemAudioManager.setBluetoothScoOn(false);
                        // When the link drops the mics are disabled until a new CONNECTED state
                        // arrives; the error state only shows a toast and leaves the mic state
                        // unchanged.
                        enableMics(false);
                        break;
                    case android.media.AudioManager.SCO_AUDIO_STATE_ERROR:
                        Timber.d("Error initializing SCO connection.");
                        Toast.makeText(SpeakerTranslateActivity.this, "Error Connecting, please restart translation", Toast.LENGTH_SHORT).show();
                        break;
                }
        }
    }

    /**
     * Fed by the clasp stream; an unclasped state leaves the screen through onBackPressed.
     */
    public void claspInfoReceived(boolean connected) {
        mClasped = connected;
        if( !connected ) {
            onBackPressed();
        }
    }
}
