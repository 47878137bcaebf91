package com.sytenia.sound.data.manager

class DeviceManagerConnectBLESpecialInlinedLetLambda2x2(private val connectBle: DeviceManagerConnectBLEClosure2) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        connectBle.deviceManager.stopScan()
        connectBle.onError(throwable)
    }
}
