package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.ScanData
import io.reactivex.functions.Consumer

class DeviceManagerScanUtilityStartScanClosure6(private val onResult: (ScanData) -> Unit) :
    Consumer<ScanData> {
    override fun accept(data: ScanData) {
        onResult(data)
    }
}
