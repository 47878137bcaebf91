/*
 * Logs each received throwable, including its stack trace, through Timber at error level.
 */
package com.sytenia.sound.ui.settings.activities

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Reports error messages to the logging framework.
 */
internal object ErrorLoggerOnResume9 : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Timber.e(e)
    }
}
