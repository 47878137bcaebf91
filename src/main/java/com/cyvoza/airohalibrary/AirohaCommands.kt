/*
 * Declares the commands a device link must accept: firmware, name and pairing operations, battery,
 * charger, clasp and on-ear queries, audio, touch, prompt and assistant modes, reset, shutdown and
 * raw hex commands. Every method returns Unit, so any reply has to come back through some other
 * channel.
 */
package com.cyvoza.airohalibrary

interface AirohaCommands {
    fun getFirmwareVersion()

    fun enterPairingMode()

    fun cancelPairingMode()

    fun pairWithDevice(macAddress: ByteArray)

    fun getCurrentlyPairedDevice()

    fun getCurrentlyPairedDevices()

    fun clearPairedDevice(macAddress: ByteArray)

    fun getMultipass()

    fun getClaspState()

    fun getIfDeviceOnCharger()

    fun getOnEarState()

    fun getClassicName()

    fun renameBLEDevice(newName: String)

    fun renameBTClassicDevice(newName: String)

    fun getDeviceMMIState()

    fun getBattery()

    fun resetDevice()

    fun sendShutdownCommand()

    fun getAudioMode()

    fun setAudioMode(audioMode: AudioMode)

    fun getTouchControlsStatus()

    fun disconnectBTC()

    fun setTouchControlsMode(enabled: Boolean)

    fun getAudioPromptMode()

    fun setAudioPromptMode(enabled: Boolean)

    fun getAssistantMode()

    fun setAssistantMode(assistantMode: AssistantStates)

    fun refreshTranslationMode()

    fun sendRawCommand(hexCommand: String)

}
