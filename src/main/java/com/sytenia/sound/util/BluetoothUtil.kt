/*
 * Bluetooth device helpers: one recognizes classic devices by address prefix, and the other pairs
 * a classic device with its BLE counterpart by comparing addresses.
 */
package com.sytenia.sound.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import com.sytenia.sound.data.manager.DeviceManager

@SuppressLint("MissingPermission")
object BluetoothUtil {
    private val first2CharsRegex = "^[a-zA-Z0-9]{2}".toRegex()
    private const val newBleFirst2Chars = "5C"
    private const val bleFirst2Chars = "FF"

    val BluetoothDevice.isHumanClassicDevice
        get() = type == BluetoothDevice.DEVICE_TYPE_CLASSIC &&
                address.startsWith("5C:B3:F6")

    fun BluetoothDevice.addressMatchesBLEDeviceAddress(bleDevice: DeviceManager.Headset.BLEDevice): Boolean {
        // Only the first two characters are swapped, so "12:34:56" becomes "FF:34:56" here and
        // "5C:34:56" below; either one must equal the BLE address.
        val transformedAddress = address.replaceFirst(first2CharsRegex, bleFirst2Chars)
        val newTransformedAddress = address.replaceFirst(first2CharsRegex, newBleFirst2Chars)
        val ble = bleDevice.macAddress
        return transformedAddress == ble || newTransformedAddress == ble
    }
}
