/*
 * Declares persisted app settings: the device name, MAC address and serial number, EULA consent,
 * the log update time, and a short set of recent command strings.
 */
package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.SerialNumber

interface PreferenceManager {
    fun setDeviceName(name: String?)

    fun getDeviceName(): String

    fun setDeviceMacAddress(address: String?)

    fun getDeviceMacAddress(): String

    fun setCreatorSerialNumber(serialNumber: SerialNumber?)

    fun getCreatorSerialNumber(): SerialNumber?

    fun setEulaStatus(agreed: Boolean)

    fun getEulaStatus(): Boolean

    fun setLogLastUpdated(timeUpdated: Long)

    fun getLogLastUpdated(): Long


    fun addRecentCommand(command: String)

    fun getRecentCommands(): Set<String>


}
