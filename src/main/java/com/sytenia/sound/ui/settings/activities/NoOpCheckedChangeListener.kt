/*
 * Shared listener that discards every checked-state change, for switches that must react to
 * nothing.
 */
package com.sytenia.sound.ui.settings.activities

import android.widget.CompoundButton

/**
 * Listener that ignores checked state changes.
 */
internal object NoOpCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // No-op
    }
}
