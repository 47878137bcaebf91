/*
 * Logs a throwable's localized message at error level; a null throwable is ignored and nothing is
 * logged.
 */
package com.sytenia.sound.ui.settings.activities

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Simply logs out the localized error message of a throwable that is received.
 */
internal object ErrorMessageLogger : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        e?.apply { Timber.e(localizedMessage) }
    }
}
