/*
 * Screen that waits for the device to be unclasped and then moves it into headphone translation.
 * onResume sets up two full-screen overlays: one shown while Bluetooth is off and one shown while
 * a phone call or a non-normal audio mode is active. onStart subscribes to clasp state and audio
 * mode on deviceManager. An Unclasped state requests HEADPHONES, HEADPHONES is then promoted to
 * TRANSLATEHEADPHONES, and reaching TRANSLATEHEADPHONES opens QuickTranslateActivity and finishes
 * this one. onStop tears down the subscriptions, both receivers and the handler that onResume set
 * up.
 */
package com.sytenia.sound.ui.speak.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever;
import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.R;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.util.CallManager;
import com.cyvoza.airohalibrary.AudioModeStates;
import com.cyvoza.airohalibrary.ClaspState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class UnclaspForHeadphonesActivity extends AppCompatActivity implements BluetoothAdapterOnOffReciever.BluetoothAdapterListener {

    @Inject
    DeviceManager deviceManager;

    @Inject
    BluetoothAdapter bluetoothAdapter;

    /**
     * Holds the clasp and audio-mode subscriptions from onStart and the call-active subscription
     * from onResume; clear() in onStop drops all of them together.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();

    private CallManager callManager;

    private TelephonyManager telephonyManager;

    private BluetoothAdapterOnOffReciever bluetoothOnOffReceiver;

    private AudioManager audioManager = null;

    private Handler handler = null;

    /**
     * Built in implementCallBlocker and posted only when the audio mode is not normal and
     * Bluetooth is on.
     */
    private Runnable pollAudioMode;

    @BindView(R.id.cancel_button)
    Button cancelButton;

    @BindView(R.id.call_blocker_layout)
    ConstraintLayout callBlockerLayout;

    @BindView(R.id.bt_off_blocker)
    ConstraintLayout btOffBlocker;

    @BindView(R.id.bt_on_button)
    Button btOnButton;

    /**
     * Runs before onCreate, so only objects that need no Context are made here; the audio and
     * telephony services are fetched in onResume once the activity is attached.
     */
    public UnclaspForHeadphonesActivity() {
        callManager = new CallManager();
        audioManager = null;
        handler = new Handler();
        bluetoothOnOffReceiver = new BluetoothAdapterOnOffReciever();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unclasp_for_headphones_activity_layout);
        // Injection and view binding must both finish before the click listener is set, because
        // cancelButton and deviceManager are null until then.
        HumanApplication.getComponent().inject(this);
        ButterKnife.bind(this);
        cancelButton.setOnClickListener((view) -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        implementBTBlocker();
        implementCallBlocker();
    }

    /**
     * While either overlay is visible the back press is dropped, so the cancel button, which
     * routes through here, does nothing as well.
     */
    @Override
    public void onBackPressed() {
        if(callBlockerLayout.getVisibility() == View.VISIBLE || btOffBlocker.getVisibility() == View.VISIBLE) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    private void implementBTBlocker() {
        btOnButton.setOnClickListener((view) -> {
                // The overlay is not hidden from this result; it is hidden when
                // onBluetoothAdapterStatusChanged later reports the adapter as enabled.
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        });

        if(bluetoothAdapter.isEnabled()) {
            btOffBlocker.setVisibility(View.GONE);
        }
        else {
            btOffBlocker.setVisibility(View.VISIBLE);
        }
        // Runs on every resume, and onStop unregisters the receiver, so each visible period has
        // one registration.
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this);
        registerReceiver(bluetoothOnOffReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private void implementCallBlocker() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (handler == null) {
            handler = new Handler();
        }
        // The overlay is hidden only when both checks pass. For example, with an idle telephony
        // state but the audio mode at MODE_IN_COMMUNICATION, the overlay stays visible.
        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE && audioManager.getMode() == AudioManager.MODE_NORMAL) {
            callBlockerLayout.setVisibility(View.GONE);
        } else {
            callBlockerLayout.setVisibility(View.VISIBLE);
        }

        // Paired with unregisterReceiver(callManager) in onStop.
        registerReceiver(callManager, callManager.getIntentFilter());

        compositeDisposable.add(
                deviceManager.getCallActive()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callActive -> {
                    // Because && binds tighter than ||, this reads as (callActive && call state
                    // not idle) || mode not normal. A false callActive therefore still shows the
                    // overlay while the audio mode is MODE_IN_CALL.
                    if (callActive &&
                            telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE ||
                            audioManager.getMode() != AudioManager.MODE_NORMAL) {
                        callBlockerLayout.setVisibility(View.VISIBLE);
                    } else {
                        callBlockerLayout.setVisibility(View.GONE);
                    }
                })
        );

        // Keeps the call blocker shown until both the call state and the audio mode are back to idle
        pollAudioMode = () -> {
                callBlockerLayout.setVisibility(View.VISIBLE);
                    if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE && audioManager.getMode() == AudioManager.MODE_NORMAL) {
                        callBlockerLayout.setVisibility(View.GONE);
                        // Clearing pending callbacks and setting handler to null lets the null
                        // check in onStop skip this handler.
                        handler.removeCallbacksAndMessages(null);
                        handler = null;
                    } else {
                        handler.postDelayed(pollAudioMode, callManager.getHandlerDelay());
                    }
         };

         // The delay comes from callManager, so the poll starts only after that interval.
         if (audioManager.getMode() != AudioManager.MODE_NORMAL && bluetoothAdapter.isEnabled()) {
             handler.postDelayed(pollAudioMode, callManager.getHandlerDelay());
         }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each emission moves the mode one step: Unclasped leads to HEADPHONES, and the HEADPHONES
        // emission then leads to TRANSLATEHEADPHONES, which ends the screen.
        compositeDisposable.addAll(
                deviceManager.getClaspState()
                        .subscribe(claspState -> {
                            if (claspState instanceof ClaspState.Unclasped) {
                                deviceManager.setAudioMode(AudioModeStates.HEADPHONES);
                            }
                        }),
                deviceManager.getAudioMode()
                        .subscribe(audioMode -> {
                            if (audioMode.getAudioModeState() == AudioModeStates.HEADPHONES) {
                                deviceManager.setAudioMode(AudioModeStates.TRANSLATEHEADPHONES);
                            } else if (audioMode.getAudioModeState() == AudioModeStates.TRANSLATEHEADPHONES){
                                // dispose() runs before navigation so later emissions cannot start
                                // QuickTranslateActivity again. Unlike clear(), it leaves the
                                // container disposed, and anything added to it afterwards is
                                // disposed at once.
                                compositeDisposable.dispose();
                                startActivity(new Intent(this, QuickTranslateActivity.class));
                                finish();
                            }
                        })
        );

    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear() rather than dispose() keeps the container usable for the next onStart.
        compositeDisposable.clear();

        unregisterReceiver(callManager);

        // handler is null here if the poll already finished and released it.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        audioManager = null;
        telephonyManager = null;

        unregisterReceiver(bluetoothOnOffReceiver);
        if (HumanApplication.getInstance().getBluetoothAdapterStateListener() == this)
            HumanApplication.getInstance().setBluetoothAdapterStateListener(null);
    }

    /**
     * Called through the listener that implementBTBlocker registers on the application, and it
     * keeps the Bluetooth overlay in step with the adapter state.
     */
    @Override
    public void onBluetoothAdapterStatusChanged(boolean enabled) {
        if(enabled) {
            btOffBlocker.setVisibility(View.GONE);
        } else {
            btOffBlocker.setVisibility(View.VISIBLE);
        }
    }
}
