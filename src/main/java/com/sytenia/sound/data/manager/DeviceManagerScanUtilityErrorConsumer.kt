/*
 * Adapts a Kotlin error callback to an RxJava Consumer.
 */
package com.sytenia.sound.data.manager

import io.reactivex.functions.Consumer

class DeviceManagerScanUtilityErrorConsumer(private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        onError(e)
    }
}
