package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.ScanData
import io.reactivex.functions.Predicate

class DeviceManagerScanUtilityStartScanClosure2x1x1(private val filterMacAddress: String) : Predicate<ScanData> {
    override fun test(scanData: ScanData): Boolean =
        scanData.scanResult.bleDevice.macAddress == filterMacAddress
}
