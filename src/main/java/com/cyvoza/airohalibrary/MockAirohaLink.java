/*
 * Simulates the headset in-process. Each outgoing command is written to the read/write
 * characteristic as in HumanAirohaLink and is then fed straight back into
 * handleIncomingAirohaCommand. That handler answers a fixed set of command ids by pushing reply
 * packets into FakeRxBleDevice's notify processor. One lazily created instance keeps the simulated
 * assistant and audio modes between calls, so a set followed by a get returns what was set.
 * Replies go through a parallel sendReturn chain that never re-enters the handler, so no loop
 * forms.
 */
package com.cyvoza.airohalibrary;

import android.bluetooth.BluetoothAdapter;

import com.google.common.base.Charsets;
import com.polidea.rxandroidble2.RxBleDevice;

import java.util.Arrays;

import timber.log.Timber;

public class MockAirohaLink extends AirohaLinkImpl {

    /**
     * Every getInstance caller gets this one object, so the simulated state is shared by all of
     * them.
     */
    private static MockAirohaLink mInstance = null;
    private RxBleDevice mRxBleDevice;
    /**
     * Set by command 271 and reported by command 270; starts at the state with id 0.
     */
    private AssistantStates mAssistantMode = AssistantStates.fromID(0);
    /**
     * Holds the raw payload of the last 28693 command, which command 257 reports back; it starts
     * as the single HEADPHONES id byte.
     */
    private byte[] mAudioMode = {(byte) AudioModeStates.HEADPHONES.getId()};

    private MockAirohaLink() {
        super();
    }

    public static MockAirohaLink getInstance() {
        if (mInstance == null) {
            mInstance = new MockAirohaLink();
        }
        return mInstance;
    }

    @Override
    public void getBattery() {
        sendCommand(256);
    }

    @Override
    public void pairWithDevice(byte[] mac) {
        sendCommand(299, mac);
    }

    @Override
    public void getDeviceMMIState() {
        sendCommand(296);
    }

    @Override
    public void clearPairedDevice(byte[] bytes) {
        sendCommand(326, bytes);
    }

    @Override
    public void getCurrentlyPairedDevices() {
        sendCommand(324);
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
    public void disconnectBTC() {
        sendCommand(357);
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
    public void getAssistantMode() {
        sendCommand(270);
    }

    @Override
    public void setAssistantMode(AssistantStates assistantMode) {
        sendCommand(271, assistantMode.getId());
    }

    @Override
    public void getAudioMode() {
        sendCommand(257);
    }

    @Override
    public void setAudioMode(AudioMode mode) {
        // FADE adds the blend value as a second byte. Values outside 0 to 255 are sent as 0, and
        // 200 goes out as the byte -56, which reads back as 200 unsigned.
        if (mode.getAudioModeState() == AudioModeStates.FADE) {
            byte secondArg = mode.getBlendValue() >= 0 && mode.getBlendValue() <= 255 ?
                    (byte) mode.getBlendValue() : 0;
            sendCommand(28693, new byte[]{
                    (byte) mode.getAudioModeState().getId(),
                    secondArg});
        } else {
            sendCommand(28693, new byte[]{(byte) mode.getAudioModeState().getId()});
        }
    }

    @Override
    public void getMultipass() {
        sendCommand(297);
    }

    @Override
    public void getCurrentlyPairedDevice() {
        sendCommand(323);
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
    public void getFirmwareVersion() {
        sendCommand(278);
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
    public void sendRawCommand(String byteStr) {
        // The parsed bytes are both written and handed to the handler, so a raw packet gets a
        // reply only if the switch knows its id.
        sendCommandData(-1, ByteUtil.hexToBytes(byteStr));
    }

    @Override
    public void sendShutdownCommand() {
        sendCommand(
                28722,
                new byte[] { 0, 1 }
        );
    }
    private void sendCommand(int commandId, boolean val) {
        Constants.Enabled enable = val ? Constants.Enabled.ON : Constants.Enabled.OFF;
        sendCommand(commandId, enable.getValue());
    }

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
        if (bytes == null) {
            sendCommand(commandId);
        } else {
            final Command command = new Command(commandId, bytes);
            sendCommandData(commandId, command.getPacket());
        }
    }

    private void sendCommandData(int commandId, byte[] bytes) {

        final Command command = new Command(bytes);

        Timber.d("Outgoing packet (Command): %s", command.toString());


        if (commandId > 0) {
            Timber.d("Sending command: %d with data: %s", commandId, Arrays.toString(bytes));

        } else {
            Timber.d("Sending without command, data: %s", Arrays.toString(bytes));

        }

        write(Constants.UUID_HUMAN_READWRITE_CHARACTERISTIC, bytes);
        // Loops the packet back into the simulated headset after writing it, so any reply is
        // pushed to the processor before this method returns.
        handleIncomingAirohaCommand(bytes);
    }


    /**
     * Mirrors the sendCommand overloads but ends in sendReturnData, which never calls the handler,
     * so a reply cannot trigger further handling.
     */
    private void sendReturnCommand(int commandId, boolean val) {
        Constants.Enabled enable = val ? Constants.Enabled.ON : Constants.Enabled.OFF;
        sendReturnCommand(commandId, enable.getValue());
    }

    private void sendReturnCommand(int commandId, int... data) {
        if (data == null || data.length == 0) {
            sendReturnData(commandId, new Command(commandId).getPacket());
        } else {
            byte[] bytes = new byte[data.length];
            for (int i = 0; i < data.length; i++) {
                bytes[i] = (byte) data[i];
            }

            sendReturnCommand(commandId, bytes);
        }
    }

    private void sendReturnCommand(int commandId, byte[] bytes) {
        if (bytes == null) {
            sendReturnCommand(commandId);
        } else {
            final Command command = new Command(commandId, bytes);
            sendReturnData(commandId, command.getPacket());
        }
    }

    /**
     * Unlike sendCommandData, nothing is written here; the packet only goes to the notify
     * processor.
     */
    private void sendReturnData(int commandId, byte[] bytes) {
        if (commandId > 0) {
            Timber.d("Sending response command: %d with data: %s", commandId, Arrays.toString(bytes));

        } else {
            Timber.d("Sending response without command, data: %s", Arrays.toString(bytes));

        }

        // Reaches subscribers of the mock notify characteristic, and because this is a
        // BehaviorProcessor, it is also replayed to the next one to subscribe.
        FakeRxBleDevice.airohaNotifyCharacteristicFlowable.onNext(bytes);
    }

    private void handleIncomingAirohaCommand(byte[] value) {
        final Command command = new Command(value);
        Timber.d("Mock Device saw: %s", command.toString());
        // Cases are matched against getCommandIdWithoutAck rather than the raw id.
        int commandId = command.getCommandIdWithoutAck();

        switch (commandId) {
            case 256:
                sendReturnCommand(256, 0, 0, 0, 0, 75, 0, 0, 0, 0, 75); // battery level hardcoded to 75% (creator at 4, joiner at 9)
                break;

            case 271:
                // Only one payload byte is read and it becomes the new state; the reply carries no
                // payload.
                mAssistantMode = AssistantStates.fromID(command.getPayloadByte());
                sendReturnCommand(271);
                break;
            case 270:
                sendReturnCommand(270, mAssistantMode.getId());
                break;

            case 257:
                // Returns whatever bytes the last 28693 command stored, including FADE's second
                // byte.
                sendReturnCommand(257, mAudioMode);
                break;
            case 28693:
                // The headset keeps the mode (with FADE's blend byte) and reports the change
                mAudioMode = command.getPayload();
                // Unlike the other cases, this reply uses id 12325 and is built as a Notification,
                // not a Command.
                sendReturnData(12325, new Notification(12325, mAudioMode).getPacket());
                break;

            case 296:
                sendReturnCommand(296, DeviceMMIStates.CONNECTED.getId()); // linked to this phone
                break;

            case 323:
                // The phone the classic link is on is this one, as [MAC, length, UTF-8 name]
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // String.valueOf turns a null adapter name into the text "null".
                byte[] phoneName = String.valueOf(adapter.getName()).getBytes(Charsets.UTF_8);
                byte[] phone = new byte[7 + phoneName.length];
                // An address such as "AA:BB:CC:DD:EE:FF" loses its colons, parses to six bytes and
                // fills bytes 0 to 5. Byte 6 holds the name length and the name follows, so a
                // four-byte name gives an 11-byte payload.
                System.arraycopy(ByteUtil.hexToBytes(String.valueOf(adapter.getAddress()).replace(":", "")), 0, phone, 0, 6);
                phone[6] = (byte) phoneName.length;
                System.arraycopy(phoneName, 0, phone, 7, phoneName.length);
                sendReturnCommand(323, phone);
                break;

            case 278:
                sendReturnCommand(278, 0, 0); // firmware version 0.0
                break;

            case 260:
                // Pairing mode request is accepted without a response
                break;

            case 300:
                // The classic name as [length, UTF-8 name]
                byte[] name = FakeRxBleDevice.INVISIBLE_MOCK_DEVICE.getName().getBytes(Charsets.UTF_8);
                byte[] classicName = new byte[name.length + 1];
                classicName[0] = (byte) name.length;
                System.arraycopy(name, 0, classicName, 1, name.length);
                sendReturnCommand(300, classicName);
                break;

            default:
                // Commands not listed, such as 28699, 28749 or 28732, get no reply at all, only
                // this log line.
                Timber.e("Unknown command response: %s", command.toString());
                break;
        }
    }

}
