/*
 * Static, stateless conversions between ints, booleans, shorts, byte arrays and uppercase hex
 * text.
 */
package com.cyvoza.airohalibrary;

import java.math.BigInteger;

public class ByteUtil {
    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static byte[] getByteFrom(boolean flag) {
        return getByteFrom(flag ? 1 : 0);
    }

    public static byte[] getByteFrom(int value) {
        return new byte[]{(byte)value};
    }

    /**
     * Big-endian, and only the low 16 bits are kept: 300 gives {1, 44}.
     */
    public static byte[] getByteArrayFromInt16(int value) {
        return new byte[]{
                (byte) (value >> 8),
                (byte) (value & 0xFF)
        };
    }

    /**
     * Reads the first two bytes big-endian as 0 to 65535, the inverse of getByteArrayFromInt16, so
     * the array needs at least two bytes.
     */
    public static int getUint16FromBytes(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    /**
     * An odd digit count rounds up, so "ABC" gives {0x0A, 0xBC}; an empty string makes BigInteger
     * throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) {
        BigInteger bigint = new BigInteger(hexString, 16);
        byte[] array = bigint.toByteArray();
        // One byte per two digits: drop BigInteger's sign byte ("E105"), keep leading zero bytes ("0001")
        byte[] bytes = new byte[(hexString.length() + 1) / 2];
        int length = Math.min(array.length, bytes.length);
        System.arraycopy(array, array.length - length, bytes, bytes.length - length, length);
        return bytes;
    }

    /**
     * Writes two uppercase digits per byte, high nibble first: {10, -68} gives "0ABC".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for(int i=0; i<bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[i*2] = hexArray[v >>> 4];
            hexChars[i*2+1] = hexArray[v & 0x0f];
        }
        return new String(hexChars);
    }

    /**
     * Little-endian, the reverse of getByteArrayFromInt16: 300 gives {44, 1}; each input entry is
     * set to zero as it is read.
     */
    public static byte[] short2byte(short[] shortArray){
        int len = shortArray.length;
        byte[] bytes = new byte[len * 2];
        for(int i = 0; i < len; i++) {
            bytes[i * 2] = (byte) (shortArray[i] & 0xff);
            bytes[i * 2 + 1] = (byte) (shortArray[i] >> 8);
            shortArray[i] = 0;
        }
        return bytes;
    }

    /**
     * Unsigned value of one byte, 0 to 255: -1 gives 255.
     */
    public static int getUint16FromByte(byte byteVal) {
        return (int)byteVal & 0xFF;
    }
}
