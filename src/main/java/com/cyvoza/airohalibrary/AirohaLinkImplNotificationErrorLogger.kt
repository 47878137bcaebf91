/*
 * Error consumer that logs each notification-stream error at debug level through Timber.
 */
package com.cyvoza.airohalibrary

import io.reactivex.functions.Consumer
import timber.log.Timber

object AirohaLinkImplNotificationErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        Timber.d(throwable)
    }
}
