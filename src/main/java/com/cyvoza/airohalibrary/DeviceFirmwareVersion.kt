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
        majorVersion = bytes[0].toUInt()
        softwareVersion = (bytes[1].toInt() and 0x7F).toUInt() // Mask MSB bit

        if (bytes.size == 6) {
            airoha = bytes[2].toUInt()
            bsam = bytes[3].toUInt()
            lsam = bytes[4].toUInt()
            nxp = bytes[5].toUInt()
        }else if (bytes.size == 10) {
            airoha = bytes[3].toUInt()
            bsam = bytes[5].toUInt()
            lsam = bytes[7].toUInt()
            nxp = bytes[9].toUInt()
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
