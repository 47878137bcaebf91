/*
 * Shows the connected device's name, serial number and firmware version next to an app version
 * string, and covers the screen with blocking layers while Bluetooth is off or a call or a
 * non-normal audio mode is in progress. onCreate fills the fixed texts and subscribes to firmware
 * versions. Each onResume re-checks both blockers, registers the Bluetooth-state and call
 * receivers and may start a polling loop on a Handler; onStop clears subscriptions, unregisters
 * both receivers and stops polling. While either blocker is visible, Back is ignored.
 */
package com.sytenia.sound.ui.settings.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever;
import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.R;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.util.CallManager;
import com.sytenia.sound.util.rx.ObservableThreadTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class AboutSettingsActivity extends AppCompatActivity implements BluetoothAdapterOnOffReciever.BluetoothAdapterListener {

    @BindView(R.id.serialnumber_textview)
    TextView serialNumber;
    @BindView(R.id.firmware_textview)
    TextView firmwareVersion;
    @BindView(R.id.appversion_textview)
    TextView softwareVersion;
    @BindView(R.id.devicename_textview)
    TextView deviceNameText;
    @BindView(R.id.devicename_layout)
    ConstraintLayout deviceNameLayout;
    @BindView(R.id.callBlockerLay)
    ConstraintLayout callBlockerLayout;
    @BindView(R.id.btOffBlocker)
    ConstraintLayout btOffBlocker;
    @BindView(R.id.btOnButton)
    Button btOnButton;

    private CallManager callManager;
    private TelephonyManager telephonyManager;
    private AudioManager audioManager;
    private Handler handler;
    private Runnable pollAudioMode;
    private CompositeDisposable compositeDisposable;
    private BluetoothAdapterOnOffReciever bluetoothOnOffReceiver;
    @Inject
    BluetoothAdapter bluetoothAdapter;
    @Inject
    DeviceManager mDeviceManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //super()
        super.onCreate(savedInstanceState);
        //set content view
        setContentView(R.layout.about_settings_layout);
        //inject views & dependencies
        ButterKnife.bind(this);
        // Fills bluetoothAdapter and mDeviceManager; it must run before the setup below, which
        // dereferences mDeviceManager.
        HumanApplication.getComponent().inject(this);
        //init
        callManager = new CallManager();
        audioManager = null;
        handler = new Handler();
        bluetoothOnOffReceiver = new BluetoothAdapterOnOffReciever();

        //setup
        deviceNameText.setText(mDeviceManager.getBleDevice().getName());
        // Name and serial are read once here; only updateUIDeviceName re-reads the name later.
        serialNumber.setText(mDeviceManager.getBleDevice().getCreatorSerialNumber().getValue());

        // The container is created once; onStop only clears it, so implementCallBlocker can keep
        // adding to it on every resume.
        compositeDisposable = new CompositeDisposable();
        // Each emitted version overwrites the firmware text. onStop clears this subscription and
        // nothing re-creates it, so updates arrive only until the first stop.
        compositeDisposable.addAll(
                mDeviceManager.getFirmwareVersion()
                        .compose(new ObservableThreadTransformer<>())
                        .subscribe(version -> firmwareVersion.setText(version.toString()))
        );

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar back control goes through onBackPressed, so the blockers block it too.
        findViewById(R.id.back_about_end).setOnClickListener(view -> onBackPressed());

        // split("-")[0] keeps the text before the first hyphen, or the whole string when it has
        // none, as here.
        String softVersion = "1362323:dd7d27d7".split("-")[0];
        softwareVersion.setText(softVersion);

        // The rename fragment replaces the content of main_fragment_container and is put on the
        // back stack, so a permitted Back pops it. getTag() is still null for a fragment not yet
        // added, so the entry has no name.
        deviceNameLayout.setOnClickListener(view -> {
            FragmentManager manager = getSupportFragmentManager();
            Fragment deviceRanameFrag = new DeviceRenameFragment();
            manager.beginTransaction()
                    .addToBackStack(deviceRanameFrag.getTag())
                    .setCustomAnimations(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right)
                    .replace(R.id.main_fragment_container, deviceRanameFrag)
                    .commit();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume, so the blockers reflect changes made while the activity was
        // stopped.
        implementBTBlocker();
        implementCallBlocker();
    }

    /**
     * Sets the first visibility from the adapter, then registers for ACTION_STATE_CHANGED and as
     * the application's listener; later toggles arrive in onBluetoothAdapterStatusChanged. The
     * receiver is unregistered in onStop.
     */
    private void implementBTBlocker() {
        btOnButton.setOnClickListener(view -> {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // No onActivityResult handles request code 1; the overlay hides through the state
            // listener once Bluetooth turns on.
            startActivityForResult(intent, 1);
        });
        if (bluetoothAdapter.isEnabled()) {
            btOffBlocker.setVisibility(View.GONE);
        } else {
            btOffBlocker.setVisibility(View.VISIBLE);
        }
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this);
        registerReceiver(bluetoothOnOffReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private void implementCallBlocker() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Cancels any poll still queued from an earlier resume before the handler is replaced.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        // The blocker is hidden only when there is no call and the audio mode is normal; either
        // condition alone shows it.
        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE &&
                audioManager.getMode() == AudioManager.MODE_NORMAL) {
            callBlockerLayout.setVisibility(View.GONE);
        } else {
            callBlockerLayout.setVisibility(View.VISIBLE);
        }
        // Paired with unregisterReceiver in onStop.
        registerReceiver(callManager, callManager.getIntentFilter());
        compositeDisposable.add(
        mDeviceManager.getCallActive()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isCallActive -> {
                    // && binds tighter than ||, so the blocker shows when a call is active and not
                    // idle, or whenever the mode is not normal. Example: isCallActive false and
                    // MODE_IN_COMMUNICATION gives visible.
                    if (isCallActive && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE
                            || audioManager.getMode() != AudioManager.MODE_NORMAL) {
                        callBlockerLayout.setVisibility(View.VISIBLE);
                    } else {
                        callBlockerLayout.setVisibility(View.GONE);
                    }
                })
        );
        // Re-posts itself every getHandlerDelay() ms while a call or non-normal mode lasts. Once
        // both are back to normal, it hides the blocker and nulls the handler, which ends the
        // loop.
        pollAudioMode = () -> {
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE &&
                    audioManager.getMode() == AudioManager.MODE_NORMAL) {
                callBlockerLayout.setVisibility(View.GONE);
                handler.removeCallbacksAndMessages(null);
                handler = null;
            } else {
                callBlockerLayout.setVisibility(View.VISIBLE);
                handler.postDelayed(pollAudioMode, callManager.getHandlerDelay());
            }
        };
        // Polling starts only for a non-normal mode with Bluetooth on. A ringing call in normal
        // mode shows the blocker without polling, and the getCallActive subscription then hides
        // it.
        if (audioManager.getMode() != AudioManager.MODE_NORMAL && bluetoothAdapter.isEnabled()) {
            handler.postDelayed(pollAudioMode, callManager.getHandlerDelay());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear() disposes the current subscriptions but leaves the container usable for the next
        // resume.
        compositeDisposable.clear();
        unregisterReceiver(callManager);
        // handler may already be null if the poll loop ended itself.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        audioManager = null;
        telephonyManager = null;

        unregisterReceiver(bluetoothOnOffReceiver);
    }

    public void updateUIDeviceName() {
        deviceNameText.setText(mDeviceManager.getBleDevice().getName());
    }

    @Override
    public void onBackPressed() {
        // While either blocker is shown, Back does nothing, so the user cannot leave past it.
        if (callBlockerLayout.getVisibility() != View.VISIBLE && btOffBlocker.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    //btOffBlocker implemetation methode
    @Override
    public void onBluetoothAdapterStatusChanged(boolean isBluetoothAdapterEnabled) {
        // Reached through the listener registered in implementBTBlocker.
        if (isBluetoothAdapterEnabled) {
            btOffBlocker.setVisibility(View.GONE);
        } else {
            btOffBlocker.setVisibility(View.VISIBLE);
        }
    }
}
