package com.sytenia.sound.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.cyvoza.airohalibrary.FakeRxBleDevice;
import com.sytenia.sound.DaggerHumanComponent;
import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.HumanModule;
import com.sytenia.sound.R;
import com.sytenia.sound.data.manager.StandInHeadsetModule;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/** Puts the app's component on the stand-in headset (the Dagger builder seam) and runs its clock. */
final class StandIn {
    static final String MAC = FakeRxBleDevice.INVISIBLE_MOCK_DEVICE.getMacAddress();
    static final TestScheduler clock = new TestScheduler();

    /** Remembers the stand-in headset (or none), turns the phone's Bluetooth on and swaps the component. */
    static void headset(boolean remembered) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit()
                .putString("SHARED_PREFS_DEVICE_MAC_ADDRESS", remembered ? MAC : "").commit();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setAddress("02:00:00:00:00:00"); // what Android 6+ shows apps
        adapter.setName("Phone");
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        HumanApplication.component = DaggerHumanComponent.builder()
                .humanModule(new HumanModule(app))
                .managerModule(new StandInHeadsetModule())
                .build();
    }

    /** The component's DeviceManager (CallManager injects it publicly). */
    static com.sytenia.sound.data.manager.DeviceManager deviceManager() {
        return new com.sytenia.sound.util.CallManager().deviceManager;
    }

    /** Connects the stand-in headset by its MAC, as a reconnect to the remembered headset does. */
    static void connect() {
        deviceManager().connectBLE(MAC, device -> kotlin.Unit.INSTANCE, error -> kotlin.Unit.INSTANCE);
        run();
    }

    /** Drops the stand-in's connection (its link is shared by the whole run) and the test clock. */
    static void release() {
        com.sytenia.sound.data.manager.DeviceManager manager = deviceManager();
        if (manager.getBleDevice().isConnected()) {
            manager.setAudioMode(com.cyvoza.airohalibrary.AudioModeStates.HEADPHONES); // the stand-in keeps its mode
            run();
            manager.getBleDevice().disconnect();
            run();
        }
        RxJavaPlugins.reset();
    }

    /** Lets the link's timers and the main looper run. */
    static void run() {
        for (int i = 0; i < 3; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
