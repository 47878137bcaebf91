/*
 * Supplies a fresh, empty CompositeDisposable on each call, for use as a lazy initializer.
 */
package com.sytenia.sound.ui.settings.activities

import io.reactivex.disposables.CompositeDisposable

/**
 * Lazy initializer for the device settings activity's composite disposable.
 */
internal object CompositeDisposableInitializer : () -> CompositeDisposable {
    override fun invoke() = CompositeDisposable()
}
