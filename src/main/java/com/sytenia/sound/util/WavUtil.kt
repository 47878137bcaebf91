/*
 * Builds the 44-byte RIFF/WAVE header that AudioManager sends ahead of a streamed PCM recording.
 * The length of a stream is not known when it starts, so both size fields say "no data yet".
 */
package com.sytenia.sound.util

import java.nio.ByteBuffer
import java.nio.ByteOrder

object WavUtil {

    private const val HEADER_SIZE = 44
    private const val PCM_FORMAT: Short = 1

    @JvmStatic
    fun getHeader(sampleRate: Int, numChannels: Int, bitsPerSample: Int): ByteArray {
        val blockAlign = numChannels * bitsPerSample / 8
        return ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray(Charsets.US_ASCII))
            .putInt(HEADER_SIZE - 8)
            .put("WAVE".toByteArray(Charsets.US_ASCII))
            .put("fmt ".toByteArray(Charsets.US_ASCII))
            .putInt(16)
            .putShort(PCM_FORMAT)
            .putShort(numChannels.toShort())
            .putInt(sampleRate)
            .putInt(sampleRate * blockAlign)
            .putShort(blockAlign.toShort())
            .putShort(bitsPerSample.toShort())
            .put("data".toByteArray(Charsets.US_ASCII))
            .putInt(0)
            .array()
    }
}
