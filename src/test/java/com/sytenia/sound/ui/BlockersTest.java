/*
 * Drives FRESwipeActivity and CallManager under Robolectric to check the screens that block use
 * while Bluetooth is off or a call is active, and the path from a connectivity broadcast to the
 * application's listener. Each test sets up StandIn first, and the @After step drains the main
 * looper and releases StandIn so that no posted work carries into the next test. Broadcasts and
 * delayed posts only take effect once the test idles the main looper. That is why each state
 * change is followed by an idle before its assertion.
 */
package com.sytenia.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.sytenia.sound.BroadcastReciever.InternetConnectivityBroadcastReceiver;
import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.FRESwipeActivity;
import com.sytenia.sound.util.CallManager;

import io.reactivex.observers.TestObserver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call state, the Bluetooth-off overlay and the connectivity listener. */
@RunWith(RobolectricTestRunner.class)
public class BlockersTest {

    @After
    public void reset() {
        // ButterKnife re-enables clicks through a posted runnable: run it before the next test
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        StandIn.release();
    }

    @Test
    public void bluetoothOverlayShowsAndHidesWithTheAdapter() {
        StandIn.headset(false);
        // The adapter is off before the activity is built, so the overlay must be visible from the
        // first layout, not only after a broadcast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        FRESwipeActivity activity = Robolectric.buildActivity(FRESwipeActivity.class).setup().get();
        View overlay = activity.findViewById(R.id.bluetooth_off_blocker_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The shadow adapter is switched on as well as the broadcast being sent, so the adapter
        // state and the STATE_ON extra agree.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // sendBroadcast only queues delivery on the main looper; without this idle the receiver
        // would not have run and the overlay would still be visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());

        // Only the broadcast is sent this time and the shadow adapter stays enabled, so the
        // overlay must follow the STATE_OFF extra.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void callBlockerWaitsForTheCallWithoutHoldingTheScreen() {
        StandIn.headset(false);
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // The mode is set to in-call before the activity is built, so the blocker's first check
        // already sees a call.
        audio.setMode(AudioManager.MODE_IN_CALL);
        // Ends the call after 3 s of real time, so that a poll that holds the main thread fails
        // the test instead of hanging it
        Thread callEnd = new Thread(() -> {
            try {
                Thread.sleep(3000);
                audio.setMode(AudioManager.MODE_NORMAL);
            } catch (InterruptedException notNeeded) {
            }
        });
        FRESwipeActivity activity = Robolectric.buildActivity(FRESwipeActivity.class).setup().get();
        View blocker = activity.findViewById(R.id.call_blocker_layout);
        // Started only after setup, so the 3 s count begins once the activity exists.
        callEnd.start();

        // idleFor advances Robolectric's clock by one CallManager poll delay and runs the delayed
        // check that shows the blocker. It does not wait in real time, so it finishes long before
        // callEnd wakes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(new CallManager().getHandlerDelay()));
        assertEquals(View.VISIBLE, blocker.getVisibility());
        // The call is ended here on the test thread, and one more poll delay lets the blocker's
        // check see MODE_NORMAL and hide the blocker.
        audio.setMode(AudioManager.MODE_NORMAL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(new CallManager().getHandlerDelay()));
        assertEquals(View.GONE, blocker.getVisibility());
        // Interrupting the sleeping thread ends it through the empty catch, so it cannot change
        // the audio mode during a later test.
        callEnd.interrupt();
    }

    @Test
    public void callStateReachesTheDeviceManager() {
        StandIn.headset(false);
        CallManager callManager = new CallManager();
        // test() subscribes before both broadcasts, so the observer records every value from here
        // on. It may also hold an earlier value, which is why the checks index from the end.
        TestObserver<Boolean> callActive = callManager.deviceManager.getCallActive().test();
        // The intent reuses the first action of CallManager's own filter, so it matches whatever
        // action the receiver is registered for.
        callManager.onReceive(RuntimeEnvironment.getApplication(), new Intent(callManager.getIntentFilter().getAction(0))
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        callManager.onReceive(RuntimeEnvironment.getApplication(), new Intent(callManager.getIntentFilter().getAction(0))
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // With RINGING then IDLE, the last two values must be TRUE then FALSE. For example, with
        // one starting value the list is [x, TRUE, FALSE], and count-2 and count-1 pick out the
        // two broadcasts.
        assertEquals(Boolean.TRUE, callActive.values().get(callActive.valueCount() - 2));
        assertEquals(Boolean.FALSE, callActive.values().get(callActive.valueCount() - 1));
        // This is the poll delay the call-blocker test idles for, pinned at 2500 ms.
        assertEquals(2500L, callManager.getHandlerDelay());
    }

    @Test
    public void connectivityChangesReachTheRegisteredListener() {
        List<Boolean> changes = new ArrayList<>();
        // changes::add keeps every value the receiver passes to the listener, in order.
        HumanApplication.getInstance().setConnectivityListener(changes::add);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is what makes the expected report false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new InternetConnectivityBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Exactly one report must arrive for one broadcast, and it must say there is no
        // connection.
        assertEquals(1, changes.size());
        assertTrue(!changes.get(0));
    }
}
