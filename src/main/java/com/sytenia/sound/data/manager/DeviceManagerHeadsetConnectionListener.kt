/*
 * Connects AirohaLink connection callbacks to the headset model. It copies state changes onto its
 * BLE device and, on success, saves the device name, MAC address and optional serial to
 * preferences before reporting. It resets state on error or disconnect and sorts incoming frames
 * by their first byte. onConnectionEvent gets null on success or the throwable on failure.
 */
package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.AirohaLink
import com.cyvoza.airohalibrary.ByteUtil
import com.cyvoza.airohalibrary.Command
import com.cyvoza.airohalibrary.Notification
import com.cyvoza.airohalibrary.SerialNumber
import com.polidea.rxandroidble2.RxBleDevice

class DeviceManagerHeadsetConnectionListener(
    private val headset: DeviceManager.Headset,
    private val rxBleDevice: RxBleDevice,
    private val unitSerialNumber: SerialNumber?,
    private val onConnectionEvent: (bleDevice: DeviceManager.Headset.BLEDevice, error: Throwable?) -> Unit
) :
    AirohaLink.ConnectionListener {
    override fun onConnectionStateChange(nextConnectionState: AirohaLink.ConnectionState) {
        headset.bleDevice.updateConnectionState(nextConnectionState)
    }

    override fun onConnectSuccess() {
        headset.bleDevice.connectionSuccess.set(true)

        // When the classic device name is already known, saving and reporting happen at once.
        // Otherwise both wait for a single name from the headset, and a failure there goes through
        // onConnectError.
        headset.headsetData.bluetoothClassicDeviceName?.let {
            headset.preferenceManager.setDeviceName(it)
            headset.preferenceManager.setDeviceMacAddress(rxBleDevice.macAddress)
            unitSerialNumber?.let { unitSerialNumber ->
                headset.preferenceManager.setCreatorSerialNumber(unitSerialNumber)
            }
            // Preferences are written before onConnectionEvent runs, so they are already set when
            // the caller learns of success.
            onConnectionEvent(headset.bleDevice, null)
        } ?: run {
            // The classic device name is not known yet, so ask the headset for it first
            headset.headsetData.requestClassicDeviceName()
                .take(1)
                .subscribe({ classicDeviceName ->
                    headset.preferenceManager.setDeviceName(classicDeviceName)
                    headset.preferenceManager.setDeviceMacAddress(rxBleDevice.macAddress)
                    unitSerialNumber?.let { creatorSerialNumber ->
                        headset.preferenceManager.setCreatorSerialNumber(creatorSerialNumber)
                    }
                        onConnectionEvent(headset.bleDevice, null)
                }) { error ->
                    onConnectError(error)
                }
        }
    }

    /**
     * Resets connectionStarted and reports the error; connectionSuccess keeps whatever value it
     * had.
     */
    override fun onConnectError(throwable: Throwable) {
        headset.bleDevice.connectionStarted.set(false)
        onConnectionEvent(headset.bleDevice, throwable)
    }

    /**
     * Clears cached headset data and drops the link reference, so the next connection starts
     * without either.
     */
    override fun onDisconnect() {
        headset.bleDevice.connectionStarted.set(false)
        headset.headsetData.clear()
        headset.airohaLink = null
    }

    /**
     * Every frame goes to the raw handler first. The unsigned value of bytes[0] then picks the
     * parsing: 1 as a command response, 48 as a notification, anything else raw only. An empty
     * array throws at bytes[0].
     */
    override fun onReceiveBytes(bytes: ByteArray) {
        headset.headsetData.onReceiveRawBytes(bytes)
        when (ByteUtil.getUint16FromByte(bytes[0])) {
            1 -> headset.headsetData.onReceiveCommandResponse(
                Command(
                    bytes
                )
            )
            48 -> headset.headsetData.onReceiveNotification(Notification(bytes))
        }
    }
}
