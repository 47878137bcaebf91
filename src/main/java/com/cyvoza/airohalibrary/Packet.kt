/*
 * Holds a raw byte frame and offers big-endian 16-bit reads and bulk payload writes. Equality,
 * hashing and printing use the array content rather than its identity.
 */
package com.cyvoza.airohalibrary

data class Packet(val bytes: ByteArray) {

    fun getIntFrom2Bytes(offset: Int): Int {
        // Reading past the array end yields 0 instead of throwing, while bytes 0x01, 0x02 at
        // offset 0 give 258.
        return try {
            val big = (bytes[offset].toInt().and(0xff)).shl(8)
            val little = bytes[offset + 1].toInt().and(0xff)
            big.or(little)
        } catch (e: ArrayIndexOutOfBoundsException) {
            0
        }
    }

    fun setPayload(payloadOffset: Int, payload: ByteArray) {
        payload.indices.forEach {
            bytes[payloadOffset + it] = payload[it]
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Packet

        if (!bytes.contentEquals(other.bytes)) return false

        return true
    }

    override fun hashCode(): Int {
        return bytes.contentHashCode()
    }

    override fun toString(): String {
        return bytes.joinToString()
    }
}
