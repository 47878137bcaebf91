package com.sytenia.sound.ui;

import com.cyvoza.airohalibrary.Command;
import com.cyvoza.airohalibrary.FakeRxBleDevice;
import com.cyvoza.airohalibrary.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * The stand-in headset's side of a test: what it reports (notification frames on the fake device) and
 * the commands the app writes to it, read from the lines the code's MockAirohaLink logs for each one.
 */
final class Headset extends Timber.Tree {
    private static final Pattern SENT = Pattern.compile("Sending command: \\d+ with data: \\[([-\\d, ]*)]");
    final List<Command> sent = new ArrayList<>();

    static Headset listen() {
        Headset headset = new Headset();
        Timber.plant(headset);
        return headset;
    }

    /** Sends a notification frame from the headset and lets the app handle it. */
    static void reports(int notificationId, int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        FakeRxBleDevice.airohaNotifyCharacteristicFlowable.onNext(new Notification(notificationId, bytes).getPacket());
        StandIn.run();
    }

    /** The payload of the last command with this id the app sent, or null. */
    byte[] last(int commandId) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).getCommandIdWithoutAck() == commandId) {
                return sent.get(i).getPayload();
            }
        }
        return null;
    }

    /** Stops listening; a harmless last frame keeps the fake device from replaying a state to the next test. */
    void release() {
        Timber.uproot(this);
        FakeRxBleDevice.airohaNotifyCharacteristicFlowable.onNext(new Notification(12330, new byte[0]).getPacket());
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Matcher matcher = SENT.matcher(message);
        if (matcher.find()) {
            String[] values = matcher.group(1).split(", ");
            byte[] packet = new byte[values.length];
            for (int i = 0; i < values.length; i++) {
                packet[i] = Byte.parseByte(values[i]);
            }
            sent.add(new Command(packet));
        }
    }
}
