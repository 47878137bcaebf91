/*
 * Scan-result step of the retry flow: it stops the scan, connects to the found device and reports
 * the outcome through the helper's onError or onSuccess. Failures here skip the helper's invoke,
 * so no further rescan starts.
 */
package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.ScanData

class DeviceManagerConnectBLEFoundDeviceConnector(private val connectBle: DeviceManagerConnectBLERetryByScan) :
    (ScanData) -> Unit {
    override fun invoke(result: ScanData) {
        connectBle.deviceManager.stopScan()
        connectBle.deviceManager.headset
            .connectBLE(result.scanResult.bleDevice,
                { bleDevice, error ->
                    error?.let {
                        connectBle.onError(it)
                    } ?: connectBle.onSuccess(bleDevice)
                })
    }
}
