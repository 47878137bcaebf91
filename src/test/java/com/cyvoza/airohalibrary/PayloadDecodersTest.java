/*
 * Decodes paired-device lists and typed values from hand-built reply and event payloads. The
 * checks fix each layout: which bytes hold the battery levels, how the audio mode, blend value and
 * firmware version are packed, and which ids map to each state, with null for ids that are not in
 * the tables.
 */
package com.cyvoza.airohalibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;

/** Paired-device lists and the typed values decoded from reply and event payloads. */
public class PayloadDecodersTest {

    @Test
    public void pairedDeviceListSkipsATruncatedEntry() {
        // Each entry is 6 MAC bytes, a name length, then the name: "One" has length 3, the second
        // entry length 0, and the third declares 5 with only 2 bytes left, so it is dropped.
        byte[] payload = {0x5C, (byte) 0xB3, (byte) 0xF6, 1, 2, 3, 3, 'O', 'n', 'e',
                0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0,
                1, 1, 1, 1, 1, 1, 5, 'T', 'w'};
        List<PairedDevice> devices = PairedDevice.Companion.getPairedDeviceList(payload);
        assertEquals(2, devices.size());
        assertEquals("5C:B3:F6:01:02:03", devices.get(0).macBytesToString());
        assertEquals("One", devices.get(0).getDeviceName());
        assertEquals("0A:0B:0C:0D:0E:0F", devices.get(1).macBytesToString());
        assertEquals("", devices.get(1).getDeviceName());
        // Six bytes with no length byte yield no entry.
        assertEquals(0, PairedDevice.Companion.getPairedDeviceList(new byte[]{1, 2, 3, 4, 5, 6}).size());
        // MacAddress keeps the text's own characters and does not parse them as hex.
        assertArrayEquals(new byte[]{'A', ':', 'B'}, new MacAddress("A:B").getBytes());
    }

    @Test
    public void batteryLevelsFromNotificationAndCommandPayloads() {
        BatteryLevels fromEvent = new BatteryLevels(new byte[]{40, (byte) 200});
        assertEquals(40, fromEvent.getCreatorValue());
        assertEquals(200, fromEvent.getJoinerValue());
        // In the 10-byte reply form only bytes 4 and 9 are read, giving 80 and 70.
        BatteryLevels fromReply = new BatteryLevels(new byte[]{9, 9, 9, 9, 80, 9, 9, 9, 9, 70});
        assertEquals("creator:80 joiner:70", fromReply.toString());
    }

    @Test
    public void audioModeFirmwareAndStates() {
        assertEquals(new AudioMode(AudioModeStates.FADE, 2), AudioMode.Companion.fromBytes(new byte[]{8, 2}));
        assertEquals(new AudioMode(AudioModeStates.SPEAKER), AudioMode.Companion.fromBytes(new byte[]{6}));
        assertNull(AudioMode.Companion.fromBytes(new byte[]{42}));
        assertEquals(0, AudioMode.Companion.fromMode(AudioModeStates.FADE, null).getBlendValue());
        // fromMode turns a null blend into 0 and drops a blend given with HEADPHONES.
        assertEquals(0, AudioMode.Companion.fromMode(AudioModeStates.HEADPHONES, 3).getBlendValue());

        // 0x85 yields minor 5 and the F suffix, so its top bit carries the full-build flag.
        DeviceFirmwareVersion full = new DeviceFirmwareVersion(new byte[]{2, (byte) 0x85, 10, 11, 12, 13});
        assertEquals(DeviceFirmwareBuildType.Full, full.getBuildType());
        assertEquals("2.5.10.11.12.13-F", full.toString());
        assertEquals("1.3.10.11.12.13-B",
                new DeviceFirmwareVersion(new byte[]{1, 3, 0, 10, 0, 11, 0, 12, 0, 13}).toString());

        assertSame(DeviceMMIStates.TWS_PAIRING, DeviceMMIStates.Companion.fromID(21));
        assertNull(DeviceMMIStates.Companion.fromID(32));
        assertSame(Side.RIGHT, Side.Companion.fromID(0xab));
        assertSame(Gesture.TOUCH_UP, Gesture.Companion.fromID(9));
        assertNull(Gesture.Companion.fromID(8));
        assertSame(OnHeadState.OnHead, OnHeadState.Companion.fromID(1));
        assertSame(ClaspState.Clasped.INSTANCE, ClaspState.Companion.from(true));
        assertSame(NFMIState.InRange, NFMIState.Companion.fromID(1).toOptional().asNullable());
        assertNull(new Optional.None<String>().asNullable());
    }
}
