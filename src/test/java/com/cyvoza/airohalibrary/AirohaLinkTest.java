/*
 * Tests the BLE headset link under Robolectric: which link the factory picks, the mock link
 * against the shared fake device, the human link writing packets to an RxAndroidBle mock device
 * and forwarding its notifications, a simulated failed connection, and the fake device's scan
 * result. A listener records every callback into events and received, and the tests read results
 * from their tails. The connect helper drives the timed handshake on a TestScheduler that replaces
 * RxJava's computation scheduler before each test and is reset after it.
 */
package com.cyvoza.airohalibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Looper;

import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.mockrxandroidble.RxBleClientMock;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Choosing the link, running it over BLE, the command packets, the mock headset and the fake device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AirohaLinkTest {

    /**
     * Virtual clock: time moves only on advanceTimeBy, so the link's delayed steps run exactly
     * when connect allows them.
     */
    private final TestScheduler computation = new TestScheduler();
    /**
     * Callbacks in arrival order: state changes by simple class name such as "Connected", the rest
     * as "disconnect", "success" or "error: " plus the message.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every array given to onReceiveBytes, oldest first; lastReply takes the newest.
     */
    private final List<byte[]> received = new ArrayList<>();

    /**
     * JUnit makes a new test instance for each test, so these lists start empty every time.
     */
    private final AirohaLink.ConnectionListener listener = new AirohaLink.ConnectionListener() {
        @Override public void onReceiveBytes(byte[] bytes) { received.add(bytes); }
        @Override public void onConnectionStateChange(AirohaLink.ConnectionState state) {
            events.add(state.getClass().getSimpleName());
        }
        @Override public void onDisconnect() { events.add("disconnect"); }
        @Override public void onConnectError(Throwable throwable) { events.add("error: " + throwable.getMessage()); }
        @Override public void onConnectSuccess() { events.add("success"); }
    };

    @Before
    public void useTestClock() {
        // The link waits 500 ms on the computation scheduler, then hands over to the main looper.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> computation);
    }

    @After
    public void resetClock() {
        // The scheduler hook is global static state, and without this reset it would reach other
        // test classes in the same process.
        RxJavaPlugins.reset();
    }

    /**
     * The order matters: the device is set before connect, then the clock passes the 500 ms wait,
     * and only after that is the main looper idled, because the handed-over steps are queued only
     * once the wait fires.
     */
    private void connect(AirohaLink link, RxBleDevice device, boolean simulateFailedConnection) {
        link.setRxBleDevice(device);
        link.connect(listener, simulateFailedConnection);
        computation.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Parses the newest received bytes as a command reply; it fails with an index error if nothing
     * has arrived.
     */
    private Command lastReply() {
        return new Command(received.get(received.size() - 1));
    }

    @Test
    public void factoryChoosesTheMockLinkOnlyWhenAsked() {
        assertSame(MockAirohaLink.getInstance(), AirohaLinkFactory.getInstance(true));
        assertTrue(AirohaLinkFactory.getInstance(false) instanceof HumanAirohaLink);
    }

    @Test
    public void mockLinkConnectsToTheFakeDeviceAndTheStandInHeadsetAnswers() {
        AirohaLink link = AirohaLinkFactory.getInstance(true);
        connect(link, FakeRxBleDevice.INVISIBLE_MOCK_DEVICE, false);
        // Only the last three entries are compared, so anything logged earlier does not affect the
        // check.
        assertEquals(Arrays.asList("Connecting", "Connected", "success"), events.subList(events.size() - 3, events.size()));
        assertSame(AirohaLink.ConnectionState.Connected.INSTANCE, link.getConnectionState());

        link.getBattery();
        assertEquals(Constants.BLECommandRoute.AIROHA_ONLY_COMMAND, received.get(received.size() - 1)[0]);
        // 0x0100 once the acknowledgment bit is removed.
        assertEquals(256, lastReply().getCommandIdWithoutAck());
        BatteryLevels battery = new BatteryLevels(lastReply().getPayload());
        assertEquals(75, battery.getCreatorValue());
        assertEquals(75, battery.getJoinerValue());

        link.setAssistantMode(AssistantStates.INTERNAL);
        link.getAssistantMode();
        assertEquals(AssistantStates.INTERNAL, AssistantStates.fromID(lastReply().getPayloadInt()));
        link.getFirmwareVersion();
        assertEquals("0.0.0.0.0.0-B", new DeviceFirmwareVersion(lastReply().getPayload()).toString());

        link.setAudioMode(new AudioMode(AudioModeStates.FADE, 2)); // kept with its blend byte, reported as 12325
        // A set is answered with a notification rather than a command reply, so the newest bytes
        // are parsed as one; 12325 is 0x3025.
        Notification report = new Notification(received.get(received.size() - 1));
        assertEquals(12325, report.getNotificationId());
        assertEquals(new AudioMode(AudioModeStates.FADE, 2), AudioMode.Companion.fromBytes(report.getPayload()));
        link.getAudioMode();
        assertEquals(new AudioMode(AudioModeStates.FADE, 2), AudioMode.Companion.fromBytes(lastReply().getPayload()));
        link.setAudioMode(new AudioMode(AudioModeStates.HEADPHONES)); // the stand-in is shared by the whole run

        link.disconnect();
        assertTrue(events.contains("disconnect"));
        assertSame(AirohaLink.ConnectionState.Disconnected.INSTANCE, link.getConnectionState());
        byte[] lastWritten = FakeRxBleDevice.INVISIBLE_MOCK_DEVICE.establishConnection(false)
                .flatMapSingle(connection -> connection.readCharacteristic(Constants.UUID_HUMAN_READWRITE_CHARACTERISTIC))
                .blockingFirst();
        // Reading the characteristic back gives the last packet written: setAudioMode(HEADPHONES),
        // id 0x7015, flags 0, packet id 0 0, mode byte 3.
        assertArrayEquals(new byte[]{0x70, 0x15, 0, 0, 0, 3}, lastWritten);
    }

    @Test
    public void humanLinkWritesCommandPacketsAndPassesNotificationsOn() {
        // Emitting on this subject delivers bytes to the link on the notify characteristic.
        PublishSubject<byte[]> headset = PublishSubject.create();
        // One writable characteristic; each packet the link writes replaces its value, read back
        // through control.get(0).
        List<BluetoothGattCharacteristic> control = new RxBleClientMock.CharacteristicsBuilder()
                .addCharacteristic(Constants.UUID_HUMAN_READWRITE_CHARACTERISTIC, new byte[0], Collections.emptyList())
                .build();
        RxBleDevice device = new RxBleClientMock.DeviceBuilder()
                .deviceMacAddress("11:22:33:44:55:66")
                .notificationSource(Constants.UUID_AIROHA_NOTIFY_CHARACTERISTIC, headset)
                .addService(Constants.UUID_HUMAN_CONTROL_SERVICE, control)
                .build();
        HumanAirohaLink link = new HumanAirohaLink();
        connect(link, device, false);
        assertTrue(events.contains("success"));

        link.setAudioMode(new AudioMode(AudioModeStates.FADE, 2));
        // Over this link FADE goes out as mode byte 8 alone, and the blend value 2 is not written,
        // unlike on the mock link.
        assertArrayEquals(new byte[]{0x70, 0x15, 0, 0, 0, 8}, control.get(0).getValue());
        link.renameBLEDevice("Zoë"); // the length byte counts the name's UTF-8 bytes
        // Id 0x703D, flags 0, packet id 0 0, length 4, then Z, o, and ë as C3 AB.
        assertArrayEquals(new byte[]{0x70, 0x3D, 0, 0, 0, 4, 'Z', 'o', (byte) 0xC3, (byte) 0xAB}, control.get(0).getValue());
        link.setTouchControlsMode(true);
        assertArrayEquals(new byte[]{0x70, 0x4D, 0, 0, 0, 1}, control.get(0).getValue());
        link.sendRawCommand("0100000000");
        // The hex string is written as its bytes with no header added, unlike the typed commands.
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0}, control.get(0).getValue());

        byte[] batteryEvent = new Notification(Constants.DeviceEvents.BatteryLevel, new byte[]{40, 60}).getPacket();
        headset.onNext(batteryEvent);
        assertArrayEquals(batteryEvent, received.get(0));
    }

    @Test
    public void simulatedFailedConnectionIsReportedAndDisconnects() {
        RxBleDevice device = new RxBleClientMock.DeviceBuilder().deviceMacAddress("11:22:33:44:55:66").build();
        HumanAirohaLink link = new HumanAirohaLink();
        connect(link, device, true);
        // The message is the link's fixed text for a simulated failure, so it is matched exactly.
        assertTrue(events.contains("error: Emitted fake error: simulateFailedConnection == true"));
        assertFalse(events.contains("success"));
        assertSame(AirohaLink.ConnectionState.Disconnected.INSTANCE, link.getConnectionState());
    }

    @Test
    public void fakeDeviceScanResultCarriesNoSerialNumber() {
        // Built from the fake device's fixed address, name and signal strength.
        ScanResult result = FakeRxBleDevice.createScanResultFromDevice(FakeRxBleDevice.INVISIBLE_MOCK_DEVICE);
        assertEquals(Constants.INVISIBLE_MOCK_DEVICE_MAC_ADDRESS, result.getBleDevice().getMacAddress());
        assertEquals(Constants.INVISIBLE_MOCK_DEVICE_NAME, result.getScanRecord().getDeviceName());
        assertEquals(Constants.INVISIBLE_MOCK_DEVICE_RSSI, result.getRssi());
        // So a real scan, which parses the record, never offers it.
        assertThrows(IllegalArgumentException.class,
                () -> SerialNumber.Companion.fromManufacturerData(result.getScanRecord().getBytes()));
    }
}
