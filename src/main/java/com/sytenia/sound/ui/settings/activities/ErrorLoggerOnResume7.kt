/*
 * Error consumer that passes the full throwable, with its stack trace, to Timber's error log.
 */
package com.sytenia.sound.ui.settings.activities

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Reports error messages to the logging framework.
 */
internal object ErrorLoggerOnResume7 : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Timber.e(e)
    }
}
