/*
 * Identity function for flatMap: it returns the inner notification observable unchanged, so
 * flatMap flattens the nested streams into plain byte arrays.
 */
package com.cyvoza.airohalibrary

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object AirohaLinkImplNotificationPassThrough : Function<Observable<ByteArray>, Observable<ByteArray>> {
    override fun apply(notificationObservable: Observable<ByteArray>): Observable<ByteArray> {
        return notificationObservable
    }
}
