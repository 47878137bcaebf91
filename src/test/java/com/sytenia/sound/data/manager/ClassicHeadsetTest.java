/*
 * DeviceManager.BluetoothClassicDevice is checked against Robolectric's Bluetooth shadows, using a
 * bonded device at a 5C:B3:F6 address. The device only counts as a connected headset when the
 * adapter's headset profile is connected and the device reports the classic type. Each condition
 * is switched while the same instance is queried, so the test relies on isHeadsetConnected reading
 * adapter state on every call.
 */
package com.sytenia.sound.data.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A classic headset of this make (MAC prefix 5C:B3:F6) connected over the headset profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassicHeadsetTest {

    @Test
    public void onlyAConnectedClassicDeviceOfThisMakeCounts() {
        BluetoothManager bluetooth = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        DeviceManager.BluetoothClassicDevice classic = DeviceManager.BluetoothClassicDevice.Companion.create(bluetooth);
        BluetoothAdapter adapter = bluetooth.getAdapter();
        BluetoothDevice earbuds = adapter.getRemoteDevice("5C:B3:F6:01:02:03");
        shadowOf(earbuds).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(adapter).setBondedDevices(Collections.singleton(earbuds));
        // The device is bonded and classic, but the headset profile is not yet connected, so it
        // must not count.
        assertFalse(classic.isHeadsetConnected());

        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        assertTrue(classic.isHeadsetConnected());
        shadowOf(earbuds).setType(BluetoothDevice.DEVICE_TYPE_LE);
        // The same device switched to LE stops counting, even with the profile connected.
        assertFalse(classic.isHeadsetConnected());
    }
}
