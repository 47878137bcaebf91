/*
 * Parses a firmware version byte array into major, software and four component numbers plus a
 * build type, and formats them as one dotted string. The init block reads the fields once;
 * getBuildType rereads bytes[1] on each call. At least two bytes are required, since bytes[0] and
 * bytes[1] are always read.
 */
package com.cyvoza.airohalibrary

import kotlin.experimental.and

@ExperimentalUnsignedTypes
class DeviceFirmwareVersion(private val bytes: ByteArray) : OptionalSource<DeviceFirmwareVersion> {
    val majorVersion: UInt
    val softwareVersion: UInt

    var nxp :UInt = 0x00u
        private set
    var airoha :UInt = 0x00u
        private set
    var bsam :UInt = 0x00u
        private set
    var lsam :UInt = 0x00u
        private set

    init {
        majorVersion = bytes[0].toUByte().toUInt()
        // Keeps only the low seven bits, because the top bit holds the build type read by
        // getBuildType; 0x85 gives 5.
        softwareVersion = (bytes[1].toInt() and 0x7F).toUInt() // Mask MSB bit

        // Six-byte arrays pack the components at indices 2 to 5, ten-byte arrays at the odd
        // indices 3 to 9; any other length leaves all four at 0.
        if (bytes.size == 6) {
            airoha = bytes[2].toUByte().toUInt()
            bsam = bytes[3].toUByte().toUInt()
            lsam = bytes[4].toUByte().toUInt()
            nxp = bytes[5].toUByte().toUInt()
        }else if (bytes.size == 10) {
            airoha = bytes[3].toUByte().toUInt()
            bsam = bytes[5].toUByte().toUInt()
            lsam = bytes[7].toUByte().toUInt()
            nxp = bytes[9].toUByte().toUInt()
        }
    }

    fun getBuildType(): DeviceFirmwareBuildType {
        return if ((bytes[1] and 0x80.toByte()) == 0x80.toByte())
            DeviceFirmwareBuildType.Full
        else
            DeviceFirmwareBuildType.Baseline
    }

    override fun toString(): String {
        val buildChar = when (getBuildType())
        {
            DeviceFirmwareBuildType.Full -> "F"
            DeviceFirmwareBuildType.Baseline -> "B"
        }
        // For bytes 02 85 01 02 03 04 this yields 2.5.1.2.3.4-F.
        return "%s.%s.%s.%s.%s.%s-%s".format(
            majorVersion,
            softwareVersion,
            airoha,bsam,lsam,nxp,
            buildChar
        )
    }

    override fun toOptional(): Optional.Some<DeviceFirmwareVersion> {
        return Optional.Some(this)
    }
}
