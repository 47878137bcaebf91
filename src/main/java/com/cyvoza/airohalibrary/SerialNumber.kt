/*
 * Pulls a serial number out of raw manufacturer data, keeping the type byte and the bytes after
 * it. fromManufacturerData finds the 08FF marker, picks one of two layouts from the two bytes that
 * follow, and stores five or seven bytes. value and isManufacturerDefault pick the layout again
 * from that length alone, and equality goes by content.
 */
package com.cyvoza.airohalibrary

import java.math.BigInteger

data class SerialNumber(val bytes: ByteArray): OptionalSource<SerialNumber> {
    /**
     * The prefix is the first stored byte; it is checked at parse time and becomes the character
     * after "SN" in value.
     */
    enum class Type(val prefix: Byte) {
        Creator(BigInteger("52", 16).toByte()),
        Joiner(BigInteger("4C", 16).toByte()),
    }

    companion object {
        private val serialNumberPrefix = ByteUtil.hexToBytes("08FF") // Static prefix of serial number
        const val SERIAL_NUMBER_BYTES_LEN =
            6 // Number of bytes serial number uses when contained in manufacturer specific data
        const val NEW_SERIAL_NUMBER_BYTES_LEN = 4
        private val flippedSerialNumberPrefix = ByteUtil.hexToBytes("05E1")
        private val unFlippedSerialNumberPrefix = ByteUtil.hexToBytes("E105")
        private val MANUFACTURER_DEFAULT_BYTES = byteArrayOf(1, 25, 50, 1, 1, 1)

        fun fromManufacturerData(rawMfrData: ByteArray): SerialNumber {
            // Input shorter than five bytes fails with IllegalArgumentException before any scan.
            require(rawMfrData.size >= SERIAL_NUMBER_BYTES_LEN - 1) { "Input must be at least ${SERIAL_NUMBER_BYTES_LEN - 1} bytes." }
            var isNewProtocol = false
            var index: Int? = null

            // Look for the starting bytes of the serial number.
            for (i in 0 until rawMfrData.size - 2) {
                if (rawMfrData[i] == serialNumberPrefix[0] && rawMfrData[i + 1] == serialNumberPrefix[1]) {
                    index = i + 2
                    break
                }
            }

            if (index != null) {
                val sliceWindow = rawMfrData.sliceArray(index..(index + NEW_SERIAL_NUMBER_BYTES_LEN))
                // Either byte order of the pair marks the newer layout, whose type byte sits two
                // bytes further on.
                if ((sliceWindow[0] == flippedSerialNumberPrefix[0] && sliceWindow[1] == flippedSerialNumberPrefix[1] ) || (
                        sliceWindow[0] == unFlippedSerialNumberPrefix[0] && sliceWindow[1] == unFlippedSerialNumberPrefix[1] )){
                    isNewProtocol = true
                }
            }

            if (isNewProtocol) {
                require(
                    index != null &&
                    (rawMfrData[index + 2] == Type.Creator.prefix || rawMfrData[index + 2] == Type.Joiner.prefix)
                ) { "Input did not contain serial number prefix 0x08FF${Type.Creator.prefix.toString(16)} or 0x08FF${Type.Joiner.prefix.toString(16)} 0r 0x08FF05E1." }
            } else {
                // Ensure a type byte follows the serial number prefix
                require(
                    index != null &&
                    (rawMfrData[index] == Type.Creator.prefix || rawMfrData[index] == Type.Joiner.prefix)
                ) { "Input did not contain serial number prefix 0x08FF${Type.Creator.prefix.toString(16)} or 0x08FF${Type.Joiner.prefix.toString(16)}." }
            }


            // Ranges are inclusive: the newer layout keeps five bytes from the type byte, the
            // older one seven.
            return if (isNewProtocol) {
                SerialNumber(rawMfrData.sliceArray(index!! + 2..index + 2 + NEW_SERIAL_NUMBER_BYTES_LEN))
            } else {
                SerialNumber(rawMfrData.sliceArray(index!!..index + SERIAL_NUMBER_BYTES_LEN))
            }
        }

        /**
         * Wraps the bytes as given, with no length or prefix check.
         */
        fun fromDeserializedBytes(bytes: ByteArray): SerialNumber {
            return SerialNumber(bytes)
        }
    }

    /**
     * Any first byte other than the Creator prefix reads as Joiner.
     */
    val type get() =
        if (bytes[0] == Type.Creator.prefix) { Type.Creator } else { Type.Joiner }

    /**
     * Example, five stored bytes with bytes 1 to 4 as 01 0A 01 2C: the count 0x012C is 300, padded
     * to 00300, giving "SN", the type character, then "001a00300".
     */
    val value: String by lazy {
        val lastDigitOfSomeByte = bytes[2].toInt().toString(16).takeLast(1) // last hex digit of the third byte
        // More than six bytes means the older layout: the count is bytes 4 to 6 big-endian, and
        // only the last hex digit of byte 2 is used.
        if (this.bytes.size > SERIAL_NUMBER_BYTES_LEN) {
            val numberByteArray = bytes.sliceArray(4..6) // 3 bytes length
            val number = ((numberByteArray[0].toInt() and 0xFF) shl 16) or ((numberByteArray[1].toInt() and 0xFF) shl 8) or (numberByteArray[2].toInt() and 0xFF)
            val numberStr = number.toString().padStart(5, '0') // pad to 5
            "SN${type.prefix.toInt().toChar()}${bytes[1].toInt().toString(16).padStart(2, '0')}" +
                    "$lastDigitOfSomeByte${bytes[3].toInt().toString(16)}$numberStr"
        } else {
            val numberByteArray = bytes.sliceArray(3..4) // 2 bytes length
            val number = ((numberByteArray[0].toInt() and 0xFF) shl 8) or (numberByteArray[1].toInt() and 0xFF)
            val numberStr = number.toString().padStart(5, '0') // pad to 5
            "SN${type.prefix.toInt().toChar()}${bytes[1].toInt().toString(16).padStart(3, '0')}" +
                    "${bytes[2].toInt().toString(16)}$numberStr"
        }
    }

    val isManufacturerDefault: Boolean get() =
        if (bytes.size > SERIAL_NUMBER_BYTES_LEN) {
            // For seven bytes, the six after the type byte must equal MANUFACTURER_DEFAULT_BYTES.
            bytes.sliceArray(1..6).contentEquals(MANUFACTURER_DEFAULT_BYTES)
        } else {
            bytes.sliceArray(1..4).contentEquals(MANUFACTURER_DEFAULT_BYTES)
        }

    /**
     * Lists the signed byte values separated by commas.
     */
    override fun toString(): String = bytes.joinToString()
    override fun toOptional() = Optional.Some(this)

    /**
     * Compares array contents, since data class equality on a ByteArray is by reference; hashCode
     * matches so equal serials hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SerialNumber

        if (!bytes.contentEquals(other.bytes)) return false

        return true
    }

    override fun hashCode(): Int = bytes.contentHashCode()
}
