/*
 * Reacts to device MMI connection states. CONNECTED shows the mode buttons, marks classic as
 * connected, and takes the name of the paired device to refresh the UI. Every other state, and a
 * null state, cancels the charger disconnection countdown, hides the mode buttons, marks classic
 * as disconnected and refreshes the UI.
 */
package com.sytenia.sound.ui.main

import android.view.View
import com.cyvoza.airohalibrary.DeviceMMIStates
import com.sytenia.sound.data.manager.DeviceManager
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

/*
 * When a connection update reports a disconnect with a remembered device whose MAC address is
 * non-null, it reconnects over BLE to that address, with callbacks that reach the activity through
 * this consumer.
 */
class ConnectionStateChangesConsumer(val activity: TroubleshootingActivity) : Consumer<DeviceManager.ConnectionState> {
  override fun accept (connectionState: DeviceManager.ConnectionState) {
    if (connectionState is DeviceManager.ConnectionState.DisconnectedWithRememberedDevice) {
      activity.deviceManager.bleDevice.getRememberedMacAddress()?.let { mac ->
        activity.deviceManager.connectBLE(mac,
            BleDeviceConnectedCallback(this),
            BleConnectionErrorCallback(this)
        )
      }
    }
  }
}
