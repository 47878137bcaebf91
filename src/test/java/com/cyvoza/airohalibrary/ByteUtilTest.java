/*
 * Checks ByteUtil and HexUtil with fixed values: hex text to bytes and back, big-endian 16-bit
 * values, unsigned byte reads, and 16-bit samples to little-endian bytes.
 */
package com.cyvoza.airohalibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The byte and hex conversions the link and the settings screens rest on. */
public class ByteUtilTest {

    @Test
    public void convertsBetweenHexIntsAndBytes() {
        // Each byte is read as unsigned, two uppercase digits, so 0x80 shows as "80".
        assertEquals("00FF7F80", ByteUtil.bytesToHex(new byte[]{0, (byte) 0xFF, 0x7F, (byte) 0x80}));
        assertArrayEquals(new byte[]{0x12, 0x34}, ByteUtil.hexToBytes("1234"));
        assertArrayEquals(new byte[]{(byte) 0xE1, 0x05}, ByteUtil.hexToBytes("E105"));
        assertArrayEquals(new byte[]{0x00, 0x01}, ByteUtil.hexToBytes("0001"));
        // Big-endian: 28684 = 0x70 * 256 + 0x0C.
        assertArrayEquals(new byte[]{0x70, 0x0C}, ByteUtil.getByteArrayFromInt16(28684));
        assertEquals(28684, ByteUtil.getUint16FromBytes(new byte[]{0x70, 0x0C}));
        assertEquals(200, ByteUtil.getUint16FromByte((byte) 200));
        assertEquals("0x700C", HexUtil.hexString16Bit(28684));
        assertEquals("0A", HexUtil.hexString8Bit((byte) 10));
    }

    @Test
    public void shortsBecomeLittleEndianBytesAndTheSourceIsCleared() {
        short[] samples = {0x0102, -2};
        // 0x0102 gives 02 01, and -2 (0xFFFE) gives FE FF.
        assertArrayEquals(new byte[]{0x02, 0x01, (byte) 0xFE, (byte) 0xFF}, ByteUtil.short2byte(samples));
        // short2byte zeroes the array it is given, so callers cannot reuse the samples afterwards.
        assertArrayEquals(new short[]{0, 0}, samples);
    }
}
