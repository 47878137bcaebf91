/*
 * Parses serial numbers from advertised manufacturer data after the 08 FF prefix, in a 7-byte
 * layout and in a 5-byte layout marked by 05 E1 in either order. The tests check the kept bytes,
 * the type, the display value, a round trip through fromDeserializedBytes, and records that must
 * throw.
 */
package com.cyvoza.airohalibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Serial numbers found after the 08FF prefix in advertised manufacturer data. */
public class SerialNumberTest {

    /**
     * Takes ints so that bytes of 0x80 and above need no casts.
     */
    private static SerialNumber parse(int... raw) {
        byte[] bytes = new byte[raw.length];
        for (int i = 0; i < raw.length; i++) {
            bytes[i] = (byte) raw[i];
        }
        return SerialNumber.Companion.fromManufacturerData(bytes);
    }

    @Test
    public void oldFormatCreatorSerial() {
        // The bytes before 08 FF are skipped, the 7 after it are kept, and 0x52 (ASCII R) gives
        // Creator and the SNR prefix.
        SerialNumber serial = parse(0x02, 0x01, 0x06, 0x08, 0xFF, 0x52, 0x12, 0x34, 0x05, 0x00, 0x2A, 0x99);
        assertArrayEquals(new byte[]{0x52, 0x12, 0x34, 0x05, 0x00, 0x2A, (byte) 0x99}, serial.getBytes());
        assertEquals(SerialNumber.Type.Creator, serial.getType());
        assertEquals("SNR124510905", serial.getValue());
        assertFalse(serial.isManufacturerDefault());
        assertEquals(serial, SerialNumber.Companion.fromDeserializedBytes(serial.getBytes()));
        assertTrue(parse(0x08, 0xFF, 0x4C, 1, 25, 50, 1, 1, 1).isManufacturerDefault());
    }

    @Test
    public void newFormatSerialsInBothByteOrders() {
        // After the marker, 0x4C (ASCII L) gives Joiner and the SNL prefix.
        SerialNumber joiner = parse(0x08, 0xFF, 0x05, 0xE1, 0x4C, 0x1A, 0x05, 0x01, 0x02);
        assertArrayEquals(new byte[]{0x4C, 0x1A, 0x05, 0x01, 0x02}, joiner.getBytes());
        assertEquals(SerialNumber.Type.Joiner, joiner.getType());
        assertEquals("SNL01a500258", joiner.getValue());

        SerialNumber creator = parse(0x08, 0xFF, 0xE1, 0x05, 0x52, 0x00, 0x07, 0x00, 0x2A);
        assertEquals(SerialNumber.Type.Creator, creator.getType());
        assertEquals("SNR000700042", creator.getValue());
    }

    @Test
    public void malformedRecordsAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> parse('D', 'a', 't', 'a'));
        assertThrows(IllegalArgumentException.class, () -> parse(0x01, 0x02, 0x03, 0x04, 0x05, 0x06));
        // Five bytes after the prefix, two fewer than the 7-byte records above.
        assertThrows(IllegalArgumentException.class, () -> parse(0x08, 0xFF, 0x11, 0x22, 0x33, 0x44, 0x55));
        // Three bytes after the marker, where the valid newer records have five.
        assertThrows(IllegalArgumentException.class, () -> parse(0x08, 0xFF, 0x05, 0xE1, 0x11, 0x22, 0x33));
    }
}
