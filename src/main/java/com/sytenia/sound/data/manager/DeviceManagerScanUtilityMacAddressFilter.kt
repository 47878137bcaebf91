/*
 * Keeps scan results whose device MAC address equals the given string exactly. Kotlin's == on
 * strings is case-sensitive.
 */
package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.ScanData
import io.reactivex.functions.Predicate

class DeviceManagerScanUtilityMacAddressFilter(private val filterMacAddress: String) : Predicate<ScanData> {
    override fun test(scanData: ScanData): Boolean =
        scanData.scanResult.bleDevice.macAddress == filterMacAddress
}
