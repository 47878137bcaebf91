/*
 * Overrides ManagerModule's BLE client provider, so a graph built with this module sees only
 * FakeRxBleDevice.INVISIBLE_MOCK_DEVICE when scanning or connecting.
 */
package com.sytenia.sound.data.manager;

import android.content.Context;

import com.cyvoza.airohalibrary.FakeRxBleDevice;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.mockrxandroidble.RxBleClientMock;

/** ManagerModule whose BLE radio holds only the stand-in headset. */
public class StandInHeadsetModule extends ManagerModule {
    @Override
    RxBleClient providesRxBleClient(Context context) {
        return new RxBleClientMock(FakeRxBleDevice.INVISIBLE_MOCK_DEVICE);
    }
}
