/*
 * Error consumer that logs a failed characteristic write at error level, with the throwable.
 */
package com.cyvoza.airohalibrary

import io.reactivex.functions.Consumer
import timber.log.Timber

object AirohaLinkImplWriteErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        Timber.e(throwable, "Failed to write to characteristic.")
    }
}
