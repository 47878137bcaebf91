/*
 * Wraps a command packet: a five-byte header holding a 16-bit command id, one flag byte and a
 * 16-bit packet id, followed by the payload. Each convenience constructor sizes the array as the
 * payload length plus five, writes the header, then copies the payload in at offset 5. Getters
 * read the fields back from that same array.
 */
package com.cyvoza.airohalibrary

import kotlin.experimental.and

/**
 * Top Level Command Packet.
 */
open class Command(bytes: ByteArray) : GattPayload {
    private val packet: Packet = Packet(bytes)

    /**
     * Offset 0 maps to packet index 5, the first payload byte.
     */
    override fun getPayloadByte(payloadOffset: Int): Byte {
        return packet.bytes[payloadOffset + Format.PAYLOAD]
    }

    /**
     * Byte offsets of the header fields, where COMMAND and COMMAND_ID are the two bytes of one
     * 16-bit command id.
     */
    private object Format {
        const val COMMAND = 0
        const val COMMAND_ID = 1
        const val FLAGS = 2
        const val PACKET_ID = 3

        // This is the "PAYLOAD" position.
        const val PAYLOAD = 5
    }

    companion object {
        /**
         * For example, commandId 0x8005 has the ACK bit set, so isAcknowledgment is true and
         * commandIdWithoutAck is 0x0005.
         */
        const val ACK_MASK = 0x8000            // Remove this mask to get the CommandId of an ACK
        const val COMMAND_MASK = 0x7FFF
    }

    constructor(commandId: Int = 0,
                flags: Byte = 0,
                packetId: Int = 0,
                payload: ByteArray = ByteArray(0)) : this(ByteArray(payload.size + Format.PAYLOAD)) {
        setHeader(commandId, flags, packetId)
        packet.setPayload(Format.PAYLOAD, payload)
    }

    constructor(commandId: Int) : this(ByteArray(Format.PAYLOAD)) {
        setHeader(commandId, 0, 0)
    }

    constructor(commandId: Int, payload: ByteArray) : this(ByteArray(payload.size + Format.PAYLOAD)) {
        setHeader(commandId, 0, 0)
        packet.setPayload(Format.PAYLOAD, payload)
    }

    constructor(commandId: Int, packetId: Int, payload: ByteArray) : this(ByteArray(payload.size + Format.PAYLOAD)) {
        setHeader(commandId, 0, packetId)
        packet.setPayload(Format.PAYLOAD, payload)
    }

    /**
     * The header is written before the payload and occupies indices 0 to 4, so the two never
     * overlap.
     */
    private fun setHeader(commandId: Int, flags: Byte, packetId: Int) {
        val commandIdBytes = commandId.getByteArrayFromInt16()
        val packetIdBytes = packetId.getByteArrayFromInt16()

        packet.bytes[Format.COMMAND] = commandIdBytes[0]
        packet.bytes[Format.COMMAND_ID] = commandIdBytes[1]

        packet.bytes[Format.FLAGS] = flags

        packet.bytes[Format.PACKET_ID] = packetIdBytes[0]
        packet.bytes[Format.PACKET_ID + 1] = packetIdBytes[1]
    }

    override fun toString() = packet.toString()

    val commandIdWithoutAck get() = commandId and COMMAND_MASK
    val isAcknowledgment get() = (commandId and ACK_MASK) != 0
    val commandId get() = packet.getIntFrom2Bytes(Format.COMMAND)

    val packetId get() = packet.getIntFrom2Bytes(Format.PACKET_ID)
    val flags get() = packet.bytes[Format.FLAGS]
    /**
     * Bit 0 of FLAGS marks a multipacket command.
     */
    val isMultipacket get() = (packet.bytes[Format.FLAGS] and 1.toByte()) == 1.toByte()

    /**
     * Copies the bytes from offset 5 to the end, so a header-only packet gives an empty array.
     */
    override val payload get() = packet.bytes.sliceArray(Format.PAYLOAD..packet.bytes.size - 1)
    /**
     * Throws when the payload is empty.
     */
    val payloadByte get() = packet.bytes[Format.PAYLOAD]
    val payloadBoolean get() = getBoolean(0)
    val payloadInt get() = packet.bytes[Format.PAYLOAD].getUint16FromByte()
    fun getPacket() = packet.bytes
}
