package com.cyvoza.airohalibrary

import io.reactivex.functions.Consumer
import timber.log.Timber

object AirohaLinkImplConnectClosure4x3 : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        Timber.d(throwable)
    }
}
