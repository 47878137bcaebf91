/*
 * Builds a DataGraph with an RxBleClientMock, takes the BLE device from its device manager, and
 * creates a classic device whose address is checked against the remembered address in the
 * preference manager. The same device objects are used while the remembered address changes three
 * times, and the results differ. So addressMatchesBLEDeviceAddress must read the remembered
 * address at each call. An address that differs only in its first octet matches, the same address
 * matches, and one that differs in its last octet does not.
 */
package com.sytenia.sound.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble2.mockrxandroidble.RxBleClientMock;
import com.sytenia.sound.DataGraph;
import com.sytenia.sound.data.api.ApiModule;
import com.sytenia.sound.data.manager.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A bonded classic headset matches the remembered BLE address in either first-octet form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothUtilTest {

    @Test
    public void classicAddressMatchesTheRememberedBleAddress() {
        DataGraph graph = new DataGraph(RuntimeEnvironment.getApplication(), new ApiModule(), new RxBleClientMock());
        DeviceManager.Headset.BLEDevice ble = graph.deviceManager.get().getBleDevice();
        BluetoothDevice classic = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("5C:B3:F6:11:22:33");
        // The device is marked classic before isHumanClassicDevice is asserted on it.
        shadowOf(classic).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        assertTrue(BluetoothUtil.INSTANCE.isHumanClassicDevice(classic));

        // Only the first octet differs from the classic address here, and the match must still
        // hold.
        graph.preferenceManager.get().setDeviceMacAddress("FF:B3:F6:11:22:33");
        assertTrue(BluetoothUtil.INSTANCE.addressMatchesBLEDeviceAddress(classic, ble));
        graph.preferenceManager.get().setDeviceMacAddress("5C:B3:F6:11:22:33");
        assertTrue(BluetoothUtil.INSTANCE.addressMatchesBLEDeviceAddress(classic, ble));
        // Same first-octet form but a different last octet, so no match.
        graph.preferenceManager.get().setDeviceMacAddress("FF:B3:F6:11:22:34");
        assertFalse(BluetoothUtil.INSTANCE.addressMatchesBLEDeviceAddress(classic, ble));
    }
}
