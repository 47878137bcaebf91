/*
 * Read access to a byte payload; getBoolean treats any nonzero byte at the offset as true.
 */
package com.cyvoza.airohalibrary

interface GattPayload {
    val payload: ByteArray
    fun getPayloadByte(payloadOffset: Int): Byte
    fun getBoolean(payloadOffset: Int):Boolean
    {
        return getPayloadByte(payloadOffset) != 0x00.toByte()
    }
}
