/*
 * Scan filter that keeps only results whose serial number is of Creator type and is not the
 * manufacturer default.
 */
package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.ScanData
import com.cyvoza.airohalibrary.SerialNumber
import io.reactivex.functions.Predicate

object DeviceManagerScanUtilityCreatorSerialFilter : Predicate<ScanData> {
    override fun test(scanData: ScanData): Boolean {
        return scanData.let {
            it.serialNumber.type == SerialNumber.Type.Creator && !it.serialNumber.isManufacturerDefault
        }
    }
}
