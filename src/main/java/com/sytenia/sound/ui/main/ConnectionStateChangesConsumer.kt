/*
 * When a connection update reports a disconnect with a remembered device whose MAC address is
 * non-null, it reconnects over BLE to that address, with callbacks that reach the activity through
 * this consumer.
 */
package com.sytenia.sound.ui.main

import com.sytenia.sound.data.manager.DeviceManager
import io.reactivex.functions.Consumer

class ConnectionStateChangesConsumer(val activity: TroubleshootingActivity) : Consumer<DeviceManager.ConnectionState> {
  override fun accept (connectionState: DeviceManager.ConnectionState) {
    if (connectionState is DeviceManager.ConnectionState.DisconnectedWithRememberedDevice) {
      activity.deviceManager.bleDevice.getRememberedMacAddress()?.let { mac ->
        activity.deviceManager.connectBLE(mac,
            BleDeviceConnectedCallback(this),
            BleConnectionErrorCallback(this)
        )
      }
    }
  }
}
