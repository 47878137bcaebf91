/*
 * Connection callback for a BLE connect attempt. On success it passes the device straight to
 * onSuccess. On failure it scans for macAddress, giving startScan 60000 as its last argument, and
 * hands results and errors to two helpers that reach back for deviceManager and the callbacks.
 */
package com.sytenia.sound.data.manager

/**
 * Helper class to attempt and retry searching and connecting to a BLE device
 */
class DeviceManagerConnectBLERetryByScan(
    val deviceManager: DeviceManager,
    val onError: (Throwable) -> Unit,
    val onSuccess: (DeviceManager.Headset.BLEDevice) -> Unit,
    val macAddress: String
) : (DeviceManager.Headset.BLEDevice, Throwable?) -> Unit {

    override fun invoke(bleDevice: DeviceManager.Headset.BLEDevice, e: Throwable?) {
        if (e != null) {
            deviceManager.scanUtility.startScan(
                DeviceManagerConnectBLEFoundDeviceConnector(this),
                DeviceManagerConnectBLEScanErrorHandler(this),
                macAddress,
                60000
            )

        } else {
            onSuccess(bleDevice)
        }
    }
}
