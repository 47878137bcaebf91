/*
 * Pairs an RxAndroidBle scan result with its SerialNumber.
 */
package com.cyvoza.airohalibrary

import com.polidea.rxandroidble2.scan.ScanResult

data class ScanData(val scanResult: ScanResult, val serialNumber: SerialNumber)
