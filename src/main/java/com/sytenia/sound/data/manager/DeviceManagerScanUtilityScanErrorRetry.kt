/*
 * Has the shape RxJava's retryWhen takes. Each BleScanException becomes a 10-second timer whose
 * emission triggers a resubscription. Any other error is re-emitted and ends the stream. Nothing
 * caps the number of retries.
 */
package com.sytenia.sound.data.manager

import com.polidea.rxandroidble2.exceptions.BleScanException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.Serializable
import java.util.concurrent.TimeUnit

object DeviceManagerScanUtilityScanErrorRetry : Function<Observable<Throwable>,
        ObservableSource<*>> {
    override fun apply(throwableStream: Observable<Throwable>): Observable<Serializable> =
        throwableStream.flatMap { throwable ->
            // Scan errors are retried after a delay, anything else is passed on
            if (throwable is BleScanException)
                Observable.timer(10, TimeUnit.SECONDS)
            else Observable.error<Serializable>(throwable)
        }
}
