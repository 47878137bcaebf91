/*
 * Builds a BehaviorRelay seeded with the headset's current link state, mapped through
 * mapAirohaLinkStateOrDisconnected; a missing airohaLink passes null to that mapping.
 */
package com.sytenia.sound.data.manager

import com.jakewharton.rxrelay2.BehaviorRelay

class DeviceManagerHeadsetBLEDeviceObservableConnectionStateClosure(private val device: DeviceManager.Headset.BLEDevice) : () -> BehaviorRelay<DeviceManager.ConnectionState> {
    override fun invoke(): BehaviorRelay<DeviceManager.ConnectionState> =
        BehaviorRelay.createDefault(device.mapAirohaLinkStateOrDisconnected(device.headset.airohaLink?.getConnectionState()))
}
