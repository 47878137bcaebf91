/*
 * Puts the device into pairing mode through the activity's device manager. It then schedules a
 * label change on the add-device button for one second later, and finishes the activity straight
 * away.
 */
package com.sytenia.sound.ui.settings.activities

import android.view.View
import android.widget.Button
import com.sytenia.sound.R
import java.util.Timer
import java.util.TimerTask

/**
 * Click listener which puts the device into pairing mode and closes the activity.
 */
internal class StartPairingClickListener(private val activity: DeviceSettingsActivity) : View.OnClickListener {
    /** Enters pairing mode and updates the add device button text after a second. */
    override fun onClick(view: View?) {
        val deviceManager = activity.deviceManager
        deviceManager.enterPairingMode()

        // A daemon timer thread does not keep the process alive. Its task runs once after 1000 ms
        // and posts back to the UI thread, because views must be changed there.
        val timer = Timer("buttonChanger", true)
        timer.schedule(object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    activity.findViewById<Button>(R.id.add_device_button)
                            .setText(R.string.device_discoverable)
                }
            }
        }, 1000)

        activity.finish()
    }
}
