package com.cyvoza.airohalibrary;

public class HexUtil {

    public static String hexString16Bit(int i) {
        // % 0 means that we will pad the string with zeros
        // 4 means we want the resultant string to be four characters
        // X means we want it in hex, with letters being upper case.
        return String.format("0x%04X", 0xFFFF & i);
    }

    public static String hexString8Bit(byte b) {
        return String.format("%02X", 0xFF & b);
    }
}
