package com.cyvoza.airohalibrary

// Kotlin forms of the ByteUtil helpers that the library's Kotlin classes call on their values.

fun Byte.getUint16FromByte(): Int = ByteUtil.getUint16FromByte(this)

fun Int.getByteArrayFromInt16(): ByteArray = ByteUtil.getByteArrayFromInt16(this)

fun ByteArray?.bytesToHex(): String? = this?.let { ByteUtil.bytesToHex(it) }
