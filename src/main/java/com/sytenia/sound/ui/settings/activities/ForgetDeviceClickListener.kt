/*
 * Handles a click by showing a confirmation dialog, and acts only when the user presses its
 * positive button. Confirming resets the first-run flag in the user repository and forgets the BLE
 * device through the activity's device manager. It then passes an optional result code back to the
 * caller and launches FRESwipeActivity in a fresh task. Cancelling just dismisses the dialog.
 */
package com.sytenia.sound.ui.settings.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.sytenia.sound.R
import com.sytenia.sound.ui.main.FRESwipeActivity

/**
 * Click listener which asks for confirmation, then forgets the headphones and restarts the
 * first-run flow.
 */
internal class ForgetDeviceClickListener(private val activity: DeviceSettingsActivity) : View.OnClickListener {
    /** Shows the forget headphones confirmation dialog. */
    override fun onClick(view: View?) {
        // Only show the dialog while the activity is visible and focused
        if (!activity.isFinishing && activity.hasWindowFocus()) {
            MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.forget_headphones))
                    .content(activity.getString(R.string.forget_headphones_desc))
                    .neutralText(android.R.string.cancel)
                    .positiveText(R.string.forget)
                    .onPositive { _, _ ->
                        val userRepository = activity.userRepository
                        // The flag reset and the device forget both finish before the new task is
                        // started below.
                        userRepository.setIsFirstRun(true)
                        val deviceManager = activity.deviceManager
                        deviceManager.bleDevice.forget()

                        if (activity.intent.hasExtra("EXTRA_RESULT_CODE_FINISH_DEVICE_SETTINGS")) {
                            // A result is set only when the caller supplied this extra, and it
                            // carries the int the caller passed in.
                            activity.setResult(activity.intent.getIntExtra("EXTRA_RESULT_CODE_FINISH_DEVICE_SETTINGS", Activity.RESULT_CANCELED))
                        }

                        val intent = Intent(activity, FRESwipeActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK removes every activity in the current
                        // task, this one included, so Back cannot return to the settings screen.
                        intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(intent)
                    }
                    .build().show()
        }
    }
}
