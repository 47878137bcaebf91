/*
 * Scan failure in the retry flow: stops the scan first, then reports the throwable through the
 * helper's onError.
 */
package com.sytenia.sound.data.manager

class DeviceManagerConnectBLEScanErrorHandler(private val connectBle: DeviceManagerConnectBLERetryByScan) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        connectBle.deviceManager.stopScan()
        connectBle.onError(throwable)
    }
}
