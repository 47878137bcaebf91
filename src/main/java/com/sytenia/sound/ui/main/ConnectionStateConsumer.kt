/*
 * Reacts to device MMI connection states. CONNECTED shows the mode buttons, marks classic as
 * connected, and takes the name of the paired device to refresh the UI. Every other state, and a
 * null state, cancels the charger disconnection countdown, hides the mode buttons, marks classic
 * as disconnected and refreshes the UI.
 */
package com.sytenia.sound.ui.main

import android.view.View
import com.cyvoza.airohalibrary.DeviceMMIStates
import io.reactivex.functions.Consumer

/**
 * Consumer of MMI Device Connection state messages.
 */
class ConnectionStateConsumer(private val viewModel: HomeFragmentViewModel): Consumer<DeviceMMIStates> {

    override fun accept(state: DeviceMMIStates?) {

        state?.run {
            when (this) {
                DeviceMMIStates.CONNECTED -> {
                    viewModel.viewProperties.modeButtonsVisibility = View.VISIBLE
                    showSelected(viewModel.powerOffButton, false)

                    viewModel.classicConnected.set(true )

                    viewModel.deviceManager.getMultipass()

                    // Only the first two paired-device emissions update the name and UI, and later
                    // ones are ignored.
                    viewModel.deviceManager.getCurrentPairedDevice()
                            .take(2)
                            .subscribe { device ->
                                viewModel.deviceManager.getBatteryLevels()
                                viewModel.deviceManager.getIsCharging()
                                viewModel.connectedDeviceName = device.deviceName
                                viewModel.updateUIState() }
                    // Returning here skips the disconnected handling below.
                    return
                }
                else -> {

                }
            }
        }

        //Not connected, so cancelling any timers
        viewModel.chargerClassicDisconnectController?.cancelCountDown()
        // A null state also falls through to here, so it is handled like any non-connected state.
        viewModel.viewProperties.modeButtonsVisibility = View.GONE
        viewModel.deviceManager.getMultipass()
        viewModel.deviceManager.getBatteryLevels()
        viewModel.deviceManager.getIsCharging()
        viewModel.classicConnected.set(false)
        viewModel.updateUIState()

    }
}
