/*
 * Turns an RxAndroidBle connection into one flat stream of notification payloads from the notify
 * characteristic in Constants. setupNotification emits an inner observable, and the pass-through
 * flattens it.
 */
package com.cyvoza.airohalibrary

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Observable
import io.reactivex.functions.Function

// Function used to setup notifications from the device.
object AirohaLinkImplNotificationSetup: Function<RxBleConnection, Observable<ByteArray>> {
    override fun apply(rxBleConnection: RxBleConnection): Observable<ByteArray> {
        return rxBleConnection.setupNotification(Constants.UUID_AIROHA_NOTIFY_CHARACTERISTIC).flatMap(AirohaLinkImplNotificationPassThrough)
    }
}
