/*
 * Handles a failed BLE connection attempt by logging the error and showing a short failure toast
 * over the activity.
 */
package com.sytenia.sound.ui.main

import android.widget.Toast
import timber.log.Timber

class BleConnectionErrorCallback(val listener: ConnectionStateChangesConsumer) : (Throwable) -> Unit {
  override fun invoke (throwable: Throwable) {
    Timber.e(throwable)
    Toast.makeText(listener.activity, "Failed to establish connection", Toast.LENGTH_SHORT).show()
  }
}
