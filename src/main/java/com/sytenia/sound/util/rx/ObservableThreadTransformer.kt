/*
 * Does the same thread switch for an Observable. Subscription runs on the io scheduler and items
 * arrive on the Android main thread, unless the caller supplies other schedulers.
 */
package com.sytenia.sound.util.rx

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ObservableThreadTransformer<T>(
        val subscribeOn: Scheduler = Schedulers.io(),
        val observeOn: Scheduler = AndroidSchedulers.mainThread()) : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): Observable<T> = upstream
            .subscribeOn(subscribeOn)
            .observeOn(observeOn)
}
