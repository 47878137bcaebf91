/*
 * Bundles the usual thread switch for a Flowable. Upstream work is subscribed on the io scheduler
 * and items are delivered on the Android main thread, unless other schedulers are passed to the
 * constructor.
 */
package com.sytenia.sound.util.rx

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

class FlowableThreadTransformer<T>(
        val subscribeOn: Scheduler = Schedulers.io(),
        val observeOn: Scheduler = AndroidSchedulers.mainThread()) : FlowableTransformer<T, T> {

    override fun apply(upstream: Flowable<T>): Publisher<T> = upstream
            .subscribeOn(subscribeOn)
            .observeOn(observeOn)
}
