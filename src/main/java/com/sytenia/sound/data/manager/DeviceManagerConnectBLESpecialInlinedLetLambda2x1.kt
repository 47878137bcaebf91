package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.ScanData

class DeviceManagerConnectBLESpecialInlinedLetLambda2x1(private val connectBle: DeviceManagerConnectBLEClosure2) :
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
