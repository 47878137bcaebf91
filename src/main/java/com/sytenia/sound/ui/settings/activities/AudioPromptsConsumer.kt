/*
 * Receives the headphones' audio prompts state and mirrors it onto auto_pause_switch. It then
 * rewires the switch so that user toggles are sent back to the device manager.
 */
package com.sytenia.sound.ui.settings.activities

import android.widget.Switch
import com.sytenia.sound.R
import com.cyvoza.airohalibrary.AudioPrompts
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Consumes the audio prompts status and updates UI elements to reflect the status.
 */
internal class AudioPromptsConsumer(private val activity: DeviceSettingsActivity) : Consumer<AudioPrompts> {
    override fun accept(audioPromptState: AudioPrompts) {
        Timber.d("Audio prompts enabled: %s", audioPromptState)
        // The listener is detached before isChecked is set, so this update does not trigger a
        // setAudioPromptsEnabled call.
        activity.findViewById<Switch>(R.id.auto_pause_switch).setOnCheckedChangeListener(null)
        activity.findViewById<Switch>(R.id.auto_pause_switch).isChecked = audioPromptState == AudioPrompts.On
        activity.findViewById<Switch>(R.id.auto_pause_switch).setOnCheckedChangeListener { _, isChecked ->
            activity.deviceManager.setAudioPromptsEnabled(isChecked)
        }
    }
}
