/*
 * RxJava error consumer that discards every connection error it receives.
 */
package com.cyvoza.airohalibrary

import io.reactivex.functions.Consumer

object AirohaLinkImplConnectErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        // Errors are deliberately ignored.
    }
}
