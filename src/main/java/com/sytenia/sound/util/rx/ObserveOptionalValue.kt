/*
 * Unwraps a stream of Optional values. Each item is first moved to the given scheduler, which is
 * the main thread by default. A Some is then emitted as its element, while any other Optional is
 * dropped without ending the stream.
 */
package com.sytenia.sound.util.rx

import com.cyvoza.airohalibrary.Optional
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class ObserveOptionalValue<T> (private val observeOnScheduler: Scheduler = AndroidSchedulers.mainThread()) :
        ObservableTransformer<Optional<T>, T> {

    override fun apply(upstream: Observable<Optional<T>>): ObservableSource<T> {
        return upstream.observeOn(observeOnScheduler)
                .flatMap {
                    when (it) {
                        is Optional.Some<T> -> Observable.just(it.element)
                        else -> Observable.empty<T>()
                    }
                }
    }
}
