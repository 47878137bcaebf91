/*
 * Builds an audio mode from a received payload or from a chosen mode. The FADE mode also carries a
 * blend value from 0 to 3, and other modes keep the default blend of 0.
 */
package com.cyvoza.airohalibrary

import android.support.annotation.IntRange

data class AudioMode @JvmOverloads constructor(val audioModeState: AudioModeStates,
                     @IntRange(from = 0, to = 3)
                     val blendValue: Int = 0): OptionalSource<AudioMode> {

    override fun toOptional() = Optional.Some(this)

    companion object {
        fun fromBytes(payload: ByteArray): AudioMode? {
            // Byte 0 holds the mode id, and only FADE reads byte 1 as its blend, so a FADE payload
            // needs two bytes and an empty payload throws.
            return if (payload[0] == AudioModeStates.FADE.id.toByte()) {
                AudioMode(AudioModeStates.FADE, payload[1].getUint16FromByte())
            } else {
                // Other known ids get blend 0, and an unknown id yields null.
                AudioModeStates.fromID(payload[0].toInt())?.let { AudioMode(it) }
            }
        }

        // A blend given for a non-FADE mode is dropped, and a FADE mode without a blend gets 0.
        fun fromMode(audioModeState: AudioModeStates, blendValue: Int? = null): AudioMode {
            return  if (audioModeState == AudioModeStates.FADE){
                AudioMode(audioModeState, blendValue ?: 0)
            }else{
                AudioMode(audioModeState)
            }
        }
    }
}
