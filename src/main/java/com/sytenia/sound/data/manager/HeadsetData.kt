/*
 * Declares how headset input arrives (raw bytes, notifications, command responses) and how the
 * classic Bluetooth device name is requested and read.
 */
package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.Command
import com.cyvoza.airohalibrary.Notification

import io.reactivex.Observable

interface HeadsetData{

    fun onReceiveRawBytes(bytes: ByteArray)

    fun onReceiveNotification(notification: Notification)

    fun onReceiveCommandResponse(command: Command)

    fun requestClassicDeviceName(): Observable<String>

    val bluetoothClassicDeviceName: String?

    fun clear()


}
