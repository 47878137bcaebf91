/*
 * Sends headset commands over BLE by turning each call into a packet and writing it to the
 * read/write characteristic. Each public method picks a fixed command id and, where needed, a
 * payload. The private sendCommand overloads then funnel down: a boolean becomes the Enabled
 * value, ints become bytes, a byte array goes into a Command packet, and a missing payload gives
 * an id-only packet. All paths end in sendCommandData, which logs the packet and writes it.
 */
package com.cyvoza.airohalibrary;

import android.support.annotation.NonNull;

import com.google.common.base.Charsets;

import java.util.Arrays;

import timber.log.Timber;

public class HumanAirohaLink extends AirohaLinkImpl {

    public HumanAirohaLink() {
        super();
    }

    @Override
    public void getBattery() {
        sendCommand(256);
    }

    @Override
    public void getAudioMode() {
        sendCommand(257);
    }

    @Override
    public void setAudioMode(@NonNull AudioMode audioMode) {
        // The payload is the single state-id byte; no blend value is included.
        sendCommand(28693, new byte[]{(byte) audioMode.getAudioModeState().getId()});
    }

    @Override
    public void enterPairingMode() {
        sendCommand(260);
    }

    @Override
    public void refreshTranslationMode() {
        sendCommand(286);
    }

    @Override
    public void cancelPairingMode() {
        sendCommand(276);
    }

    @Override
    public void resetDevice() {
        sendCommand(28684);
    }

    @Override
    public void disconnectBTC() {
        sendCommand(357);
    }

    @Override
    public void getAssistantMode() {
        sendCommand(270);
    }

    @Override
    public void setAssistantMode(@NonNull AssistantStates assistantMode) {
        // The id travels through the int overload as one byte, so only its low 8 bits are kept.
        sendCommand(271, assistantMode.getId());
    }

    @Override
    public void pairWithDevice(@NonNull byte[] mac) {
        sendCommand(299, mac);
    }

    @Override
    public void getAudioPromptMode() {
        sendCommand(298);
    }

    @Override
    public void setAudioPromptMode(boolean enable) {
        sendCommand(28699, enable);
    }

    @Override
    public void setTouchControlsMode(boolean enable) {
        sendCommand(28749, enable);
    }

    @Override
    public void getTouchControlsStatus() {
        sendCommand(28750);
    }

    @Override
    public void getCurrentlyPairedDevice() {
        sendCommand(323);
    }

    @Override
    public void getCurrentlyPairedDevices() {
        sendCommand(324);
    }

    @Override
    public void getDeviceMMIState() {
        sendCommand(296);
    }

    @Override
    public void clearPairedDevice(byte[] mac) {
        sendCommand(326, mac);
    }

    @Override
    public void getFirmwareVersion() {
        sendCommand(278);
    }

    @Override
    public void getMultipass() {
        sendCommand(297);
    }

    @Override
    public void getClaspState() {
        sendCommand(285);
    }

    @Override
    public void getOnEarState() {
        sendCommand(274);
    }

    @Override
    public void renameBTClassicDevice(String name) {
        // The payload is a length byte followed by the UTF-8 bytes, so "Hi" gives {2, 72, 105}.
        // The length byte keeps only the low 8 bits of the byte count.
        byte[] bName = new byte[name.getBytes(Charsets.UTF_8).length + 1];
        bName[0] = (byte) name.getBytes(Charsets.UTF_8).length;
        System.arraycopy(name.getBytes(Charsets.UTF_8), 0, bName, 1, name.getBytes(Charsets.UTF_8).length);
        sendCommand(28732, bName);
    }

    @Override
    public void getClassicName() {
        sendCommand(300);
    }

    @Override
    public void renameBLEDevice(String name) {
        // Same layout as the classic rename, sent under a different command id.
        int nameLength = name.getBytes(Charsets.UTF_8).length;
        byte[] bName = new byte[name.getBytes(Charsets.UTF_8).length + 1];
        bName[0] = (byte) nameLength;
        System.arraycopy(name.getBytes(Charsets.UTF_8), 0, bName, 1, name.getBytes(Charsets.UTF_8).length);
        sendCommand(28733, bName);
    }

    @Override
    public void getIfDeviceOnCharger() {
        sendCommand(293);
    }

    @Override
    public void sendShutdownCommand() {
        sendCommand(
                28722,
                new byte[] { 0, 1 }
        );
    }

    @Override
    public void sendRawCommand(String byteStr) {
        // The parsed hex is sent as the whole packet, with no Command wrapping, and -1 marks it as
        // having no command id for logging. An empty or non-hex string makes hexToBytes throw
        // NumberFormatException.
        sendCommandData(-1, ByteUtil.hexToBytes(byteStr));
    }

    private void sendCommand(int commandId, boolean val) {
        final Constants.Enabled enable = val ? Constants.Enabled.ON : Constants.Enabled.OFF;
        sendCommand(commandId, enable.getValue());
    }

    /**
     * Also reached by one-argument calls such as sendCommand(256), which pass an empty array and
     * so produce an id-only packet; each int is cast to one byte.
     */
    private void sendCommand(int commandId, int... data) {
        if (data == null || data.length == 0) {
            sendCommandData(commandId, new Command(commandId).getPacket());
        } else {
            byte[] bytes = new byte[data.length];
            for (int i = 0; i < data.length; i++) {
                bytes[i] = (byte) data[i];
            }
            sendCommand(commandId, bytes);
        }
    }

    private void sendCommand(int commandId, byte[] bytes) {
        // A null payload falls back to the id-only packet rather than an empty-payload one.
        if (bytes == null) {
            sendCommand(commandId);
        } else {
            final Command command = new Command(commandId, bytes);
            sendCommandData(commandId, command.getPacket());
        }
    }

    private void sendCommandData(int commandId, byte[] bytes) {
        // Parses the finished packet back into a Command only so it can be logged.
        final Command command = new Command(bytes);
        Timber.d("Outgoing packet (Command): %s", command.toString());


        if (commandId > 0) {
            Timber.d("Sending command: %d with data: %s", commandId, Arrays.toString(bytes));

        } else {
            Timber.d("Sending without command, data: %s", Arrays.toString(bytes));

        }

        // Every outgoing packet goes to this one characteristic.
        write(Constants.UUID_HUMAN_READWRITE_CHARACTERISTIC, bytes);
    }
}
