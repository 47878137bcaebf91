/*
 * The String constructor stores encoded characters rather than parsed octets, so
 * "AA:BB:CC:DD:EE:FF" becomes 17 bytes.
 */
package com.cyvoza.airohalibrary

import java.nio.charset.Charset

data class MacAddress(val bytes: ByteArray)
{
    constructor(macAddress:String) : this(macAddress.toByteArray(Charset.defaultCharset()))

}
