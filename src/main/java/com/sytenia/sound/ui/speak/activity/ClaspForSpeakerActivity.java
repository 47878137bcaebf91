/*
 * Waits for the clasp hardware before speaker translation starts. It has two gates: the screen is
 * blocked while Bluetooth is off or while a call or non-normal audio mode is active. Once the
 * clasp state reports Clasped, it steps the device audio mode from SPEAKER to TRANSLATESPEAKER.
 * When TRANSLATESPEAKER arrives it opens SpeakerTranslateActivity and finishes. Subscriptions and
 * receivers are set up in onStart/onResume and torn down in onPause/onStop.
 */
package com.sytenia.sound.ui.speak.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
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
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class ClaspForSpeakerActivity extends AppCompatActivity implements BluetoothAdapterOnOffReciever.BluetoothAdapterListener {

    @Inject
    DeviceManager deviceManager;
    @BindView(R.id.cancel_button)
    Button cancelButton;
    //Call Blocker variables here
    @BindView(R.id.callBlocker)
    ConstraintLayout callBlockerLayout;
    /**
     * Fallback check that is only posted while the audio mode is not normal and Bluetooth is on.
     */
    private Runnable pollAudioMode;
    private TelephonyManager telephonyManager;
    private Disposable callActiveDisposable;
    /**
     * Under RxJava's rules, once dispose() has run here (on reaching
     * TRANSLATESPEAKER), anything added to this container afterwards is disposed immediately.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    private CallManager callManager = new CallManager();
    private AudioManager audioManager = null;
    /**
     * Replaced in implementCallBlocker and set to null in onPause or by pollAudioMode, so it can be
     * null at any point after a pause.
     */
    private Handler handler = new Handler();
    //BT Blocker
    @Inject
    BluetoothAdapter bluetoothAdapter;
    private BluetoothAdapterOnOffReciever bluetoothOnOffReceiver = new BluetoothAdapterOnOffReciever();
    @BindView(R.id.turnOnBTBlocker) ConstraintLayout btOffBlocker;
    @BindView(R.id.turnOnButton)
    Button btOnButton;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the four bound views in
        // it.
        setContentView(R.layout.clasp_for_headphones_activity_layout);
        HumanApplication.getComponent().inject(this);
        ButterKnife.bind(this);
        // The cancel button goes through onBackPressed, so it is blocked by the same blocker
        // checks.
        cancelButton.setOnClickListener(view -> this.onBackPressed());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The two streams form a chain. Clasped sets SPEAKER. The SPEAKER mode event sets
        // TRANSLATESPEAKER. The TRANSLATESPEAKER event hands off to the translate screen.
        compositeDisposable.addAll(
            deviceManager.getClaspState().subscribe(
                state -> {
                    if (state instanceof ClaspState.Clasped) {
                        deviceManager.setAudioMode(AudioModeStates.SPEAKER);
                    }
                }
            ), deviceManager.getAudioMode()
                .subscribe(
                    mode -> {
                        if (mode.getAudioModeState() == AudioModeStates.SPEAKER) {
                            deviceManager.setAudioMode(AudioModeStates.TRANSLATESPEAKER);
                        }
                        else if  (mode.getAudioModeState() == AudioModeStates.TRANSLATESPEAKER) {
                            // Disposing before starting the next activity stops any further mode
                            // events from launching it a second time.
                            compositeDisposable.dispose();
                            startActivity(new Intent(this, SpeakerTranslateActivity.class));
                            finish();
                        }
                    }
                )
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both blockers re-read the current state on every resume, and their receivers are
        // registered here and unregistered in onPause.
        implementBTBlocker();
        implementCallBlocker();

    }


    /**
     * Shows the Bluetooth blocker while the adapter is off. The button asks the system to enable
     * Bluetooth, using request code 1.
     */
    private void implementBTBlocker() {
        //Set Button's OnClickListener
        btOnButton.setOnClickListener(v -> {
            Intent BTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            //the request code passed to startActivityForResult() must be greater than 0
            startActivityForResult(BTIntent, 1);
        });

        //set layout visibility based on bluetooth adapter status
        if(bluetoothAdapter.isEnabled()) {
            //bluetooth is ON, no need to show this stuff
            btOffBlocker.setVisibility(View.GONE);
        }
        else {
            //bluetooth is off --> show layout
            btOffBlocker.setVisibility(View.VISIBLE);
        }

        //register BT receiver
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this);
        // Registered on every resume and unregistered in onPause. Adapter state changes reach
        // onBluetoothAdapterStatusChanged to toggle the blocker.
        this.registerReceiver(bluetoothOnOffReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Shows the call blocker while a call is active or the audio mode is not MODE_NORMAL. It then
     * keeps that view up to date from the device's call-active stream.
     */
    private void implementCallBlocker() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // A new handler is needed because onPause and pollAudioMode set the field to null.
        handler = new Handler();
        // If the device is in native mode or if there is a call in session leave cutover window on.
        // Else remove the cutover window.
        if (telephonyManager.getCallState() != 0 || audioManager.getMode() != AudioManager.MODE_NORMAL) {
            callBlockerLayout.setVisibility(View.VISIBLE);
        } else {
            callBlockerLayout.setVisibility(View.GONE);
        }
        registerReceiver(callManager, callManager.getIntentFilter());
        compositeDisposable.add(callActiveDisposable =
            deviceManager.getCallActive()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            b -> {
                                // Because && binds tighter than ||, this reads as (b && callState
                                // != 0) || mode != MODE_NORMAL. For example, b = false with a
                                // non-normal mode still shows the blocker.
                                if (b && telephonyManager.getCallState() != 0 || audioManager.getMode() != AudioManager.MODE_NORMAL) {
                                    callBlockerLayout.setVisibility(View.VISIBLE);
                                } else {
                                    callBlockerLayout.setVisibility(View.GONE);
                                }
                            }
                    )
        );
        // Fallback that keeps the call blocker shown until the call state and audio mode are back to normal
        pollAudioMode = new Runnable() {
            public void run() {
                callBlockerLayout.setVisibility(View.VISIBLE);
                if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE && audioManager.getMode() == AudioManager.MODE_NORMAL) {
                    callBlockerLayout.setVisibility(View.GONE);
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                } else {
                    handler.postDelayed(this, callManager.getHandlerDelay());
                }
            }};

        // only start handler if it should be in native mode
        if (audioManager.getMode() != AudioManager.MODE_NORMAL  && bluetoothAdapter.isEnabled()) {
            handler.postDelayed(pollAudioMode, callManager.getHandlerDelay());
        }

    }


    /**
     * Back navigation is ignored while either blocker is visible.
     */
    @Override
    public void onBackPressed() {
        // You cant go back if the call blocker or the bluetooth blocker is active
        if(callBlockerLayout.getVisibility() != View.VISIBLE && btOffBlocker.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This ends the call-active subscription.
        compositeDisposable.remove(callActiveDisposable);

        // Unregister call receiver and cancel any handlers that are active. Then set all variables back to their default state
        unregisterReceiver(callManager);
        // The null check covers the case where pollAudioMode already cleared and nulled the
        // handler.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        audioManager = null;
        telephonyManager = null;
        unregisterReceiver(bluetoothOnOffReceiver);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // This ends both clasp subscriptions.
        compositeDisposable.clear();
    }


    /**
     * The true/false flag decides whether the Bluetooth blocker is hidden or shown.
     */
    @Override
    public void onBluetoothAdapterStatusChanged(boolean status) {
        //update the UI with new status
        if(status) {
            btOffBlocker.setVisibility(View.GONE);
        }
        else {
            btOffBlocker.setVisibility(View.VISIBLE);
        }
    }

}
