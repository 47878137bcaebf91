package com.cyvoza.airohalibrary

import io.reactivex.functions.Consumer

object AirohaLinkImplConnectClosure4x5 : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        // Errors are deliberately ignored.
    }
}
