/*
 * Builds command and notification packets, parses them back and checks each header field. The
 * cases cover a plain command, an acknowledgment whose flag is the top bit of the id, the
 * multipacket flags, a frame shorter than its header, and a notification whose first byte is the
 * notify route.
 */
package com.cyvoza.airohalibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Command packets [id(2), flags, packetId(2), payload] and notifications [id(2), payload]. */
public class PacketTest {

    @Test
    public void commandIsBuiltAndParsedBack() {
        // 28733 is 0x703D, written big-endian, followed by flag byte 0 and packet id 0 0.
        byte[] packet = new Command(28733, new byte[]{2, 'A', 'b'}).getPacket();
        assertArrayEquals(new byte[]{0x70, 0x3D, 0, 0, 0, 2, 'A', 'b'}, packet);

        Command command = new Command(packet);
        assertEquals(28733, command.getCommandId());
        assertEquals(28733, command.getCommandIdWithoutAck());
        assertFalse(command.isAcknowledgment());
        assertArrayEquals(new byte[]{2, 'A', 'b'}, command.getPayload());
        assertEquals('b', command.getPayloadByte(2));
        // The index counts into the payload, so 1 reads 'A', which is non-zero; the notification
        // case below confirms that.
        assertTrue(command.getBoolean(1));
        // With no payload, a command is just its five header bytes.
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0}, new Command(256).getPacket());
    }

    @Test
    public void acknowledgmentFlagsAndPacketIdAreRead() {
        // The top bit of 0x81 is the acknowledgment flag, so the id reads 0x8100, and 0x0100 = 256
        // once that bit is removed.
        Command ack = new Command(new byte[]{(byte) 0x81, 0x00, 0x00, 0x00, 0x05, (byte) 200});
        assertTrue(ack.isAcknowledgment());
        assertEquals(0x8100, ack.getCommandId());
        assertEquals(256, ack.getCommandIdWithoutAck());
        assertEquals(5, ack.getPacketId());
        // Byte 200 is read unsigned; being non-zero, it also reads as true.
        assertEquals(200, ack.getPayloadInt());
        assertTrue(ack.getPayloadBoolean());

        Command part = new Command(297, (byte) Constants.Flags.MULTIPACKET_BIT_FLAG, 2, new byte[]{9});
        // 297 is 0x0129, the multipacket flag shows as 0x01, and packet id 2 is written as 00 02.
        assertArrayEquals(new byte[]{0x01, 0x29, 0x01, 0x00, 0x02, 9}, part.getPacket());
        assertTrue(part.isMultipacket());
        assertEquals(2, part.getPacketId());
        assertFalse(new Command(297, (byte) Constants.Flags.END_OF_MULTIPACKET_FLAG, 3, new byte[0]).isMultipacket());
        // A frame too short for its header reads as id 0 instead of failing.
        assertEquals(0, new Command(new byte[]{1}).getCommandId());
    }

    @Test
    public void notificationIsBuiltAndParsedBack() {
        byte[] packet = new Notification(Constants.DeviceEvents.BatteryLevel, new byte[]{(byte) 180, 0}).getPacket();
        assertArrayEquals(new byte[]{0x30, 0x2C, (byte) 180, 0}, packet);
        assertEquals(Constants.BLECommandRoute.HUMAN_NOTIFY, packet[0]);

        Notification notification = new Notification(packet);
        assertEquals(12332, notification.getNotificationId());
        assertArrayEquals(new byte[]{(byte) 180, 0}, notification.getPayload());
        assertEquals(180, notification.getPayloadInt());
        assertTrue(notification.getPayloadBoolean());
        assertFalse(notification.getBoolean(1));
    }
}
