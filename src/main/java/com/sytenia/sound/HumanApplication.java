/*
 * The application: builds the Dagger graph once at start, injects itself from it, and holds the
 * listener slots through which the Bluetooth adapter and connectivity receivers reach the screen
 * that registered last.
 */
package com.sytenia.sound;

import android.app.Application;

import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever;
import com.sytenia.sound.BroadcastReciever.InternetConnectivityBroadcastReceiver;
import com.sytenia.sound.data.manager.PreferenceManager;

import javax.inject.Inject;

import timber.log.Timber;

public class HumanApplication extends Application {
    /**
     * The graph every screen injects from. Public so that Kotlin reads it as
     * HumanApplication.component; a test may set a component built with other modules.
     */
    public static HumanComponent component;

    private static HumanApplication sInstance;

    @Inject
    PreferenceManager mPreferenceManager;

    private BluetoothAdapterOnOffReciever.BluetoothAdapterListener mBluetoothAdapterStateListener;

    private InternetConnectivityBroadcastReceiver.InternetConnectivityReceiverListener mConnectivityListener;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Timber.plant(new Timber.DebugTree());
        component = HumanComponent.Initializer.init(this);
        component.inject(this);
    }

    public static HumanComponent getComponent() {
        return component;
    }

    public static HumanApplication getInstance() {
        return sInstance;
    }

    public BluetoothAdapterOnOffReciever.BluetoothAdapterListener getBluetoothAdapterStateListener() {
        return mBluetoothAdapterStateListener;
    }

    public void setBluetoothAdapterStateListener(BluetoothAdapterOnOffReciever.BluetoothAdapterListener listener) {
        mBluetoothAdapterStateListener = listener;
    }

    public InternetConnectivityBroadcastReceiver.InternetConnectivityReceiverListener getConnectivityListener() {
        return mConnectivityListener;
    }

    public void setConnectivityListener(InternetConnectivityBroadcastReceiver.InternetConnectivityReceiverListener listener) {
        mConnectivityListener = listener;
    }
}
