/*
 * Holds creator and joiner battery values read from either a two-byte notification or a longer
 * command payload, and exposes them as an optional value.
 */
package com.cyvoza.airohalibrary

class BatteryLevels : OptionalSource<BatteryLevels> {
    companion object {
        private const val COMMAND_JOINER_OFFSET = 9
        private const val COMMAND_CREATOR_OFFSET = 4
        private const val NOTIFICATION_CREATOR_OFFSET = 0
        private const val NOTIFICATION_JOINER_OFFSET = 1
    }

    /**
     * Each Int keeps only its low byte, so this builds the two-byte notification form.
     */
    constructor(creatorValue: Int, joinerValue: Int) : this(byteArrayOf(creatorValue.toByte(), joinerValue.toByte()))

    constructor(bytes: ByteArray) {
        // A two-byte array is read as creator then joiner, and any other size uses offsets 4 and
        // 9, which needs at least ten bytes.
        if (bytes.size == 2) {
            creatorValue = bytes[NOTIFICATION_CREATOR_OFFSET].getUint16FromByte()
            joinerValue = bytes[NOTIFICATION_JOINER_OFFSET].getUint16FromByte()
        } else {
            creatorValue = bytes[COMMAND_CREATOR_OFFSET].getUint16FromByte()
            joinerValue = bytes[COMMAND_JOINER_OFFSET].getUint16FromByte()
        }
    }

    override fun toOptional() = Optional.Some(this)

    override fun toString(): String {
        return "creator:$creatorValue joiner:$joinerValue"
    }

    val creatorValue: Int
    val joinerValue: Int
}
