/*
 * Optionally applies an RxJava millisecond timeout to a stream: a null timeout leaves upstream
 * unchanged, otherwise too long a gap between items errors it.
 */
package com.sytenia.sound.data.manager

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import java.util.concurrent.TimeUnit

class DeviceManagerScanUtilityStartScanClosure<T>(private val timeout: Long?) : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): Observable<T> =
        if (timeout == null) upstream
        else upstream.timeout(timeout, TimeUnit.MILLISECONDS) ?: upstream
}
