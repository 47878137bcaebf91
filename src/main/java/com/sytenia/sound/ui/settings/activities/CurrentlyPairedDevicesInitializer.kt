/*
 * Produces a new empty PairedDevice set on each call; callers never share an instance.
 */
package com.sytenia.sound.ui.settings.activities

import com.cyvoza.airohalibrary.PairedDevice

/**
 * Lazy initializer for the device settings activity's set of paired devices.
 */
internal object CurrentlyPairedDevicesInitializer : () -> HashSet<PairedDevice> {
    override fun invoke() = HashSet<PairedDevice>()
}
