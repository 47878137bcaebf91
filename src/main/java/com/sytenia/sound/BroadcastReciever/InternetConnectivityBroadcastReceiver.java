/*
 * Registered by the screens for ConnectivityManager.CONNECTIVITY_ACTION: tells the listener
 * registered in HumanApplication whether the active network is now connected.
 */
package com.sytenia.sound.BroadcastReciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytenia.sound.HumanApplication;

public class InternetConnectivityBroadcastReceiver extends BroadcastReceiver {

    /**
     * Implemented by whoever last registered itself in HumanApplication. It is called on every
     * broadcast, so it can receive the same state several times in a row.
     */
    public interface InternetConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as disconnected.
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // isConnected is true only when an active network exists and reports itself connected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // Only the single listener last set in HumanApplication is told. When none is set, the
        // result is dropped.
        InternetConnectivityReceiverListener listener = HumanApplication.getInstance().getConnectivityListener();
        if (listener != null) {
            listener.onNetworkConnectionChanged(isConnected);
        }
    }
}
