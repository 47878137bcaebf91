/*
 * Declares an interface whose one method implementers run for a lifecycle destroy event.
 */
package com.sytenia.sound.ui

interface ViewModel {
    fun onLifecycleOnDestroy()
}
