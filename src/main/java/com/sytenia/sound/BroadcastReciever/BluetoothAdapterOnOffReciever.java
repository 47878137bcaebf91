/*
 * Registered by the screens for BluetoothAdapter.ACTION_STATE_CHANGED: when the adapter has
 * finished turning on or off, it tells the listener registered in HumanApplication.
 */
package com.sytenia.sound.BroadcastReciever;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytenia.sound.HumanApplication;

public class BluetoothAdapterOnOffReciever extends BroadcastReceiver {

    public interface BluetoothAdapterListener {
        void onBluetoothAdapterStatusChanged(boolean isOn);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        // The turning-on/turning-off steps in between are not reported.
        if (state != BluetoothAdapter.STATE_ON && state != BluetoothAdapter.STATE_OFF) {
            return;
        }
        BluetoothAdapterListener listener = HumanApplication.getInstance().getBluetoothAdapterStateListener();
        if (listener != null) {
            listener.onBluetoothAdapterStatusChanged(state == BluetoothAdapter.STATE_ON);
        }
    }
}
