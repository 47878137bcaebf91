package com.cyvoza.airohalibrary

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object AirohaLinkImplConnectClosure4x1x1 : Function<Observable<ByteArray>, Observable<ByteArray>> {
    override fun apply(notificationObservable: Observable<ByteArray>): Observable<ByteArray> {
        return notificationObservable
    }
}
