/*
 * Wraps a notification frame as a Packet whose first two bytes hold the command id and whose
 * remaining bytes are the payload. It is either built from received bytes or assembled from an id
 * and a payload, and its getters read those offsets from the same Packet.
 */
package com.cyvoza.airohalibrary

open class Notification : GattPayload {
    private val packet: Packet

    constructor(bytes: ByteArray) {
        packet = Packet(bytes)
    }

    constructor(commandId: Int, payload: ByteArray) {
        // Two id bytes plus the payload, so a 3-byte payload gives a 5-byte buffer.
        packet = Packet(ByteArray(2 + payload.size))

        val idBytes =
            ByteUtil.getByteArrayFromInt16(
                commandId
            )
        packet.bytes[Format.COMMAND + 0] = idBytes[0]
        packet.bytes[Format.COMMAND + 1] = idBytes[1]
        packet.setPayload(Format.PAYLOAD, payload)
    }

    val notificationId: Int
        get() = packet.getIntFrom2Bytes(Format.COMMAND)

    fun getPacket(): ByteArray = packet.bytes

    private object Format {
        const val COMMAND = 0
        const val COMMAND_ID = COMMAND + 1
        const val PAYLOAD = COMMAND_ID + 1
    }

    override val payload: ByteArray
        get() = packet.bytes.sliceArray(Format.PAYLOAD..packet.bytes.size - 1)

    override fun getPayloadByte(payloadOffset: Int): Byte {
        return packet.bytes[payloadOffset + Format.PAYLOAD]
    }

    val payloadByte: Byte
        get() = getPayloadByte(0)

    val payloadBoolean: Boolean
        get() = getBoolean(0)

    val payloadInt: Int
        get() = ByteUtil.getUint16FromByte(packet.bytes[Format.PAYLOAD])

    override fun toString(): String {
        return packet.toString()
    }

    object Payload {
        const val NON_ENUMERATED_BYTE = 0
        const val ENUMERATED_BYTE = 1
    }
}
