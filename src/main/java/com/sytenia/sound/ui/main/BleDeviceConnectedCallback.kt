/*
 * After a BLE connection succeeds, it takes the first MMI state this subscription receives and
 * calls the activity's deviceCBTConnected only when that state is CONNECTED.
 */
package com.sytenia.sound.ui.main

import com.sytenia.sound.data.manager.DeviceManager.Headset.BLEDevice
import com.cyvoza.airohalibrary.DeviceMMIStates
import io.reactivex.functions.Consumer

class BleDeviceConnectedCallback(val listener: ConnectionStateChangesConsumer) : (BLEDevice) -> Unit {
  override fun invoke(bleDevice: BLEDevice) {
    listener.activity.deviceManager.getMMIState()
        .take(1)
        .subscribe(object: Consumer<DeviceMMIStates> {
          override fun accept(state: DeviceMMIStates) {
            if (state == DeviceMMIStates.CONNECTED) {
              listener.activity.deviceCBTConnected()
            }
          }
        })
  }

}
