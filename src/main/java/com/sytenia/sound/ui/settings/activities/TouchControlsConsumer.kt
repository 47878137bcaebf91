/*
 * Mirrors the device's touch controls state onto touch_controls_switch, then routes later user
 * toggles to setTouchControlsEnabled.
 */
package com.sytenia.sound.ui.settings.activities

import android.widget.Switch
import com.sytenia.sound.R
import com.cyvoza.airohalibrary.TouchControls
import io.reactivex.functions.Consumer

/**
 * Consumes the touch controls status and updates UI elements to reflect the status.
 */
internal class TouchControlsConsumer(private val activity: DeviceSettingsActivity) : Consumer<TouchControls> {
    override fun accept(controls: TouchControls?) {
        // Detaching first stops the assignment below from calling the device. A null state counts
        // as off, which leaves the switch unchecked.
        activity.findViewById<Switch>(R.id.touch_controls_switch).setOnCheckedChangeListener(null)
        activity.findViewById<Switch>(R.id.touch_controls_switch).isChecked = controls == TouchControls.On
        activity.findViewById<Switch>(R.id.touch_controls_switch).setOnCheckedChangeListener { _, isChecked ->
            activity.deviceManager.setTouchControlsEnabled(isChecked)
        }
    }
}
