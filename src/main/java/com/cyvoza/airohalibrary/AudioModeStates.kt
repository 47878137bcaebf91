/*
 * Lists the audio modes with their wire ids 1 to 9, the same values as the CIRR_SM constants, and
 * looks modes up by id.
 */
package com.cyvoza.airohalibrary

enum class AudioModeStates(val id: Int) {
    POWEROFF(1),
    POWERON(2),
    HEADPHONES(3),
    PHONECALLHEADPHONES(4),
    PHONECALLSPEAKER(5),
    SPEAKER(6),
    TRANSLATESPEAKER(7),
    FADE(8),
    TRANSLATEHEADPHONES(9);

    companion object {
        fun fromID(id: Int): AudioModeStates? {
            values().forEach {
                if (it.id == id) return it
            }
            // An id outside 1 to 9, such as 0, returns null.
            return null
        }
    }
}
