/*
 * Base screen for the translate activities. On creation it asks for the microphone permission and
 * builds the shared speak component, then injects itself from it. It then sets up the app's audio
 * configuration, requests transient audio focus and starts a timer that refreshes the translation
 * timer every 90 seconds. onStop gives back the same focus request or listener and cancels the
 * timer. A denied permission closes the screen. Subclasses and other classes reach the same
 * dependency graph through the static getSpeakComponent.
 */
package com.sytenia.sound.ui.speak.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever;
import com.sytenia.sound.BroadcastReciever.InternetConnectivityBroadcastReceiver;
import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.R;
import com.sytenia.sound.data.manager.AudioManager;
import com.sytenia.sound.data.manager.ConversationManager;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.manager.NearbyManager;
import com.sytenia.sound.data.repo.UserRepository;
import com.sytenia.sound.ui.speak.SpeakComponent;
import com.sytenia.sound.ui.speak.SpeakModule;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Receives callbacks for Nearby connections, internet connectivity and Bluetooth adapter state.
 * Subclasses still have to supply the connectivity and adapter callbacks, because this class does
 * not.
 */
public abstract class BaseTranslateActivity extends AppCompatActivity
        implements NearbyManager.ConnectionListener,
        InternetConnectivityBroadcastReceiver.InternetConnectivityReceiverListener,
        BluetoothAdapterOnOffReciever.BluetoothAdapterListener {

    /**
     * One component is shared by every instance. Each onCreate replaces it, and
     * destroySpeakComponent sets it back to null, so getSpeakComponent returns whatever the latest
     * creation left.
     */
    private static SpeakComponent mSpeakComponent;
    @Inject
    UserRepository mUserRepository;
    @Inject
    ConversationManager mConversationManager;
    @Inject
    AudioManager mAudioManager;
    @Inject
    DeviceManager mDeviceManager;

    android.media.AudioManager systemAudioManager;
    android.media.AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    AudioFocusRequest mAudioFocusRequest;
    private Handler handler = new Handler();
    private Runnable refreshTimerTask;
    private boolean mStopped;

    @Override
    protected void onCreate(
            @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code 200 must match the check in onRequestPermissionsResult, or a grant
        // would still close the screen.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Permission to record audio is missing, request it
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.RECORD_AUDIO},
                    200);
        }
        // The component has to exist before inject, and inject has to run before mAudioManager and
        // mDeviceManager are used on the next lines, or they would still be null.
        createSpeakComponent();
        mSpeakComponent.inject(this);
        systemAudioManager = (android.media.AudioManager) getSystemService(android.content.Context.AUDIO_SERVICE);
        mAudioManager.initAudioConfiguration(systemAudioManager);
        // A disconnected BLE device only produces a toast, and setup continues anyway.
        if (!mDeviceManager.getBleDevice().isConnected()) {
            Toast.makeText(this, R.string.ble_disconnected_for_translate, Toast.LENGTH_SHORT).show();
        }

        // From API 26 onward focus is requested through an AudioFocusRequest. It is kept in a
        // field because onStop must abandon the same request object.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            // Focus is transient and media/speech typed. Because delayed gain is accepted, the
            // request can also return AUDIOFOCUS_REQUEST_DELAYED, which is not treated as a
            // failure below.
            mAudioFocusRequest =
                    new AudioFocusRequest.Builder(android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(playbackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(
                                    new android.media.AudioManager.OnAudioFocusChangeListener() {
                                        @Override
                                        public void onAudioFocusChange(int focusChange) {
                                            // All three kinds of focus loss show the same
                                            // wrong_mode toast, and focus gains are ignored.
                                            if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                                                    || focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                                                    || focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS) {
                                                Toast.makeText(BaseTranslateActivity.this, R.string.wrong_mode, Toast.LENGTH_SHORT).show();
                                            }
                                        }})
                            .build();
            // Only AUDIOFOCUS_REQUEST_FAILED produces a toast. A granted or delayed result
            // continues silently.
            int res = systemAudioManager.requestAudioFocus(mAudioFocusRequest);
            if (res == android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                Toast.makeText(this, R.string.wrong_mode, Toast.LENGTH_SHORT).show();

            }
        } else {
            // On older releases the listener is stored in a field because abandonAudioFocus in
            // onStop must receive the same listener instance.
            onAudioFocusChangeListener =
                    new android.media.AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                                    || focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                                    || focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS) {
                                Toast.makeText(BaseTranslateActivity.this, R.string.wrong_mode, Toast.LENGTH_SHORT).show();
                            }

                        }
                    };
            int res = systemAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                    // Use the music stream.
                    android.media.AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (res == android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                Toast.makeText(this, R.string.wrong_mode, Toast.LENGTH_SHORT).show();
            }
        }
        // The runnable re-posts itself, so it fires every 90 * 1000 = 90000 ms until onStop clears
        // the handler's queue.
        refreshTimerTask = new Runnable() {
            @Override
            public void run() {
                mDeviceManager.refreshTranslationTimer();
                handler.postDelayed(this, 90*1000);
            }
        };
        // The first refresh runs 90 seconds after onCreate, not immediately. A screen that is
        // stopped and restarted without being recreated posts it again in onStart.
        handler.postDelayed(refreshTimerTask, 90*1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After a stop, focus and the refresh timer released in onStop are taken up again.
        if (mStopped) {
            mStopped = false;
            int res;
            if (Build.VERSION.SDK_INT >= 26) {
                res = systemAudioManager.requestAudioFocus(mAudioFocusRequest);
            } else {
                res = systemAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                        android.media.AudioManager.STREAM_MUSIC,
                        android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            if (res == android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                Toast.makeText(this, R.string.wrong_mode, Toast.LENGTH_SHORT).show();
            }
            handler.postDelayed(refreshTimerTask, 90*1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStopped = true;

        // API level 26 is the same cut-off as the Build.VERSION_CODES.O branch in onCreate, so
        // each path abandons what it requested.
        if (Build.VERSION.SDK_INT >= 26) {
            systemAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
        } else {
            systemAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        // Passing null removes every pending callback and message on this handler, including the
        // self-reposting refresh task.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so the screen stays open.
        if (grantResults.length == 0) {
            return;
        }
        // The screen finishes when the microphone is denied. Any result whose request code is not
        // 200 also finishes it.
        if (!(requestCode == 200 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            super.finish();
        }
    }

    /**
     * Connection failures are ignored.
     */
    @Override
    public void onFailure(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onSuccess() {
        Timber.d("NearbyManager connection success!");
    }

    public static SpeakComponent getSpeakComponent() {
        return mSpeakComponent;
    }

    /**
     * SpeakModule receives this activity, so the component is tied to whichever instance created
     * it last.
     */
    public void createSpeakComponent() {
        mSpeakComponent = HumanApplication.getComponent().plus(new SpeakModule(this));
    }

    public void destroySpeakComponent() {
        mSpeakComponent = null;
    }
}
