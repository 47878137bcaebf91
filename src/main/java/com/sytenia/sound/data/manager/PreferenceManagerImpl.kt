/*
 * Implements PreferenceManager over injected rx-preferences Preference objects, one per stored
 * value, plus first-launch and last-paired-name accessors. Nullable strings are saved as empty
 * strings. An empty stored serial number reads back as null. The serial number is stored as an
 * ISO-8859-1 string, so each byte becomes one character and converts back unchanged.
 */
package com.sytenia.sound.data.manager

import android.annotation.SuppressLint

import com.f2prateek.rx.preferences2.Preference
import com.cyvoza.airohalibrary.SerialNumber

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PreferenceManagerImpl @Inject constructor(
    private val _recentCommands: Preference<Set<String>>,
    private val _macAddress: Preference<String>,
    private val _isAppFirstLaunch: Preference<Boolean>,
    private val _deviceName: Preference<String>,
    private val _deviceSerialNumber: Preference<String>,
    private val _lastPairedDeviceName: Preference<String>,
    private val _logLastUpdated: Preference<Long>,
    private val _eulaAgreed: Preference<Boolean>
) : PreferenceManager {
    @SuppressLint("CommitPrefEdits")
    fun isAppFirstLaunch(): Boolean = _isAppFirstLaunch.get()

    @SuppressLint("CommitPrefEdits")
    fun setIsAppFirstLaunch(appFirstLaunch: Boolean) = _isAppFirstLaunch.set(appFirstLaunch)

    @SuppressLint("CommitPrefEdits")
    override fun setDeviceName(name: String?) = _deviceName.set(name ?: "")

    @SuppressLint("CommitPrefEdits")
    override fun getDeviceName(): String = _deviceName.get()

    @SuppressLint("CommitPrefEdits")
    override fun setDeviceMacAddress(address: String?) = _macAddress.set(address ?: "")

    @SuppressLint("CommitPrefEdits")
    override fun getDeviceMacAddress(): String = _macAddress.get()

    @SuppressLint("CommitPrefEdits")
    override fun setCreatorSerialNumber(serialNumber: SerialNumber?) {
        // ISO-8859-1 maps every byte value 0–255 to a single char, so bytes 0x41 0xFF become "Aÿ"
        // and toByteArray restores them exactly.
        val str = serialNumber?.bytes?.toString(Charsets.ISO_8859_1) ?: ""
        _deviceSerialNumber.set(str)

    }

    @SuppressLint("CommitPrefEdits")
    override fun getCreatorSerialNumber(): SerialNumber? {
        val serialNumberString = _deviceSerialNumber.get()
        // An empty string, as written when a null serial number was set, means nothing is stored.
        return if (serialNumberString.isNotEmpty()) {
            val bytes = serialNumberString.toByteArray(Charsets.ISO_8859_1)
            SerialNumber.fromDeserializedBytes(bytes)
        } else {
            null
        }
    }

    @SuppressLint("CommitPrefEdits")
    override fun setEulaStatus(agreed: Boolean) = _eulaAgreed.set(agreed)

    @SuppressLint("CommitPrefEdits")
    override fun getEulaStatus(): Boolean = _eulaAgreed.get()

    @SuppressLint("CommitPrefEdits")
    fun setLastPairedDeviceName(name: String?) = _lastPairedDeviceName.set(name ?: "")

    @SuppressLint("CommitPrefEdits")
    fun getLastPairedMac(): String = _lastPairedDeviceName.get()

    @SuppressLint("CommitPrefEdits")
    override fun setLogLastUpdated(timeUpdated:Long) = _logLastUpdated.set(timeUpdated)

    @SuppressLint("CommitPrefEdits")
    override fun getLogLastUpdated(): Long = _logLastUpdated.get()

    @SuppressLint("CommitPrefEdits")
    override fun addRecentCommand(command:String){
        // Edits a mutable HashSet copy, because get() returns a read-only Set, then writes the
        // whole copy back with set().
        val recentCommands = HashSet(_recentCommands.get())
        // Caps the set at five: when it already holds five, one element is removed before adding.
        // The removed element is whichever the stored set iterates first.
        if(recentCommands.isNotEmpty() && recentCommands.size>=5){
            val first = _recentCommands.get().elementAt(0)
            recentCommands.remove(first)
        }
        recentCommands.add(command)
        _recentCommands.set(recentCommands)
    }

    @SuppressLint("CommitPrefEdits")
    override fun getRecentCommands():Set<String>{
        return _recentCommands.get()
    }

}
