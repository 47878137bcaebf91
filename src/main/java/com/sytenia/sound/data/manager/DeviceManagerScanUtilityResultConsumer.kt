/*
 * Adapts a Kotlin ScanData callback to an RxJava Consumer.
 */
package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.ScanData
import io.reactivex.functions.Consumer

class DeviceManagerScanUtilityResultConsumer(private val onResult: (ScanData) -> Unit) :
    Consumer<ScanData> {
    override fun accept(data: ScanData) {
        onResult(data)
    }
}
