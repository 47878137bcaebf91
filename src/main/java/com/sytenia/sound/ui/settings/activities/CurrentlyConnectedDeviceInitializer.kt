/*
 * Returns a new empty HashSet of PairedDevice on every call, so no set is shared.
 */
package com.sytenia.sound.ui.settings.activities

import com.cyvoza.airohalibrary.PairedDevice

/**
 * Lazy initializer for the device settings activity's set of connected devices.
 */
internal object CurrentlyConnectedDeviceInitializer : () -> HashSet<PairedDevice> {
    override fun invoke() = HashSet<PairedDevice>()
}
