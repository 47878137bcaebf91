/*
 * Error consumer that hands the whole throwable, stack trace included, to Timber at error level.
 */
package com.sytenia.sound.ui.settings.activities

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Reports error messages to the logging framework.
 */
internal object ErrorLoggerOnResume5 : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Timber.e(e)
    }
}
