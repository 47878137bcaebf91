/*
 * Parses a concatenated stream of paired-device records into PairedDevice values, where each
 * record is a 6-byte MAC, one length byte and that many UTF-8 name bytes. getPairedDeviceList cuts
 * the stream into record slices, and getPairedDeviceFromBytes decodes each slice. Equality and
 * hashing use only the MAC bytes, so entries differing only in name compare equal.
 */
package com.cyvoza.airohalibrary

import org.apache.commons.codec.binary.StringUtils

data class PairedDevice(val macAddress: ByteArray, val deviceName: String) :
    OptionalSource<PairedDevice> {
    companion object {
        private const val MAC_ADDR_BYTES = 6
        private fun getPairedDeviceFromBytes(bytes: ByteArray): PairedDevice? {
            // Payload should minimally contain 6 bytes Mac Address and 1 byte length.
            if (bytes.size < MAC_ADDR_BYTES + 1) return null

            val macAddrBytes = bytes.sliceArray(0 until MAC_ADDR_BYTES)
            // The name starts after the length byte and runs to the end of the slice, so the
            // length byte is not read again here.
            val nameBytes = bytes.sliceArray(MAC_ADDR_BYTES + 1 until bytes.size)
            val deviceName = StringUtils.newStringUtf8(nameBytes)
            return PairedDevice(macAddrBytes, deviceName)
        }

        fun getPairedDeviceList(bytes: ByteArray): List<PairedDevice> {
            if (bytes.isEmpty()) return emptyList()

            var i = 0
            val byteLists = mutableListOf<ByteArray>()
            while (i < bytes.size) {
                val macAddrByte = i.plus(MAC_ADDR_BYTES);

                // The name length byte following the MAC address must lie inside the array
                if (macAddrByte >= bytes.size) {
                    break;
                } else {
                    // The record end is start plus 6 plus the name length plus 1, so at i=0 with
                    // length byte 3 the slice is bytes 0 until 10.
                    val lenByte = macAddrByte.plus(bytes[macAddrByte].toInt() and 0xff).plus(1);
                    // A truncated final record stops parsing, which drops it but keeps the earlier
                    // records.
                    if (lenByte > bytes.size) {
                        break;
                    } else {
                        byteLists.add(bytes.sliceArray(i until lenByte))
                    }
                    i = lenByte
                }
            }
            return byteLists.mapNotNull { it -> getPairedDeviceFromBytes(it) }
        }
    }

    fun macBytesToString(): String = macAddress.map { it -> HexUtil.hexString8Bit(it) }.joinToString(":")

    override fun toOptional(): Optional.Some<PairedDevice> {
        return Optional.Some(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PairedDevice

        if (!macAddress.contentEquals(other.macAddress)) return false

        return true
    }

    override fun hashCode(): Int {
        return macAddress.contentHashCode()
    }
}
