/*
 * DeviceManager is built through DataGraph over an RxBleClientMock, so scanning and connecting run
 * against scripted devices. RxJava's computation scheduler is replaced with a TestScheduler, so
 * timed steps only run when the test moves the clock. runLink pairs a one-second clock step with
 * draining the main looper, because the link's work passes between scheduled and main-thread
 * callbacks. Headset notifications are pushed through FakeRxBleDevice's notify flowable and read
 * back from observers and the manager's async values. Callbacks handed to the manager append to
 * events.
 */
package com.sytenia.sound.data.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyvoza.airohalibrary.AudioMode;
import com.cyvoza.airohalibrary.AudioModeStates;
import com.cyvoza.airohalibrary.BatteryLevels;
import com.cyvoza.airohalibrary.ChargerState;
import com.cyvoza.airohalibrary.Command;
import com.cyvoza.airohalibrary.Constants;
import com.cyvoza.airohalibrary.FakeRxBleDevice;
import com.cyvoza.airohalibrary.Notification;
import com.cyvoza.airohalibrary.Optional;
import com.cyvoza.airohalibrary.ScanData;
import com.cyvoza.airohalibrary.SerialNumber;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.mockrxandroidble.RxBleClientMock;
import com.sytenia.sound.DataGraph;
import com.sytenia.sound.data.api.ApiModule;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Scanning, connecting to the stand-in headset, its state streams, commands and packets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerTest {

    /**
     * Installed as the computation scheduler before each test; RxJavaPlugins.reset afterwards
     * restores the defaults for other test classes.
     */
    private final TestScheduler computation = new TestScheduler();
    /**
     * Filled by record() in arrival order, since tests read events.get(0).
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> computation);
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    private DeviceManager deviceManager(RxBleDevice... devices) {
        // A fresh graph on each call, so managers in different tests share no connection state.
        return new DataGraph(RuntimeEnvironment.getApplication(), new ApiModule(), new RxBleClientMock(devices)).deviceManager.get();
    }

    private void runLink() {
        // One fixed second assumes that every pending timed step of the link falls within it.
        computation.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fakeHeadsetConnectsAnswersAndIsFlushedOnDisconnect() {
        DeviceManager manager = deviceManager(FakeRxBleDevice.INVISIBLE_MOCK_DEVICE);
        // On success the device name is recorded, and the other callback records into the same
        // list, so events.get(0) below must be the name.
        manager.connectBLE("AA:BB:CC:DD:EE:FF", device -> record().invoke(device.getName()), record());
        runLink();
        assertEquals("Virtual-Headphones", events.get(0));
        assertTrue(manager.getBleDevice().isConnected());
        assertTrue(manager.getBleDevice().getConnectionState() instanceof DeviceManager.ConnectionState.Connected);
        assertEquals("AA:BB:CC:DD:EE:FF", manager.getBleDevice().getMacAddress());

        TestObserver<BatteryLevels> battery = manager.getBatteryLevels().test();
        runLink();
        // The latest emission is checked, since earlier values may come before the battery answer.
        assertEquals(75, battery.values().get(battery.valueCount() - 1).getCreatorValue());

        // The headset answers a mode change with a notification, and reports the charger the same way
        TestObserver<Optional<AudioMode>> audioMode = manager.setAudioMode(AudioModeStates.SPEAKER).test();
        TestObserver<ChargerState> charger = manager.getIsCharging().test();
        // Both observers subscribe before the notifications are pushed, so neither answer is
        // missed; the payloads are the SPEAKER mode id and the byte 1.
        FakeRxBleDevice.airohaNotifyCharacteristicFlowable.onNext(
                new Notification(12325, new byte[]{(byte) AudioModeStates.SPEAKER.getId()}).getPacket());
        FakeRxBleDevice.airohaNotifyCharacteristicFlowable.onNext(new Notification(12290, new byte[]{1}).getPacket());
        runLink();
        assertEquals(new AudioMode(AudioModeStates.SPEAKER), audioMode.values().get(audioMode.valueCount() - 1).asNullable());
        assertEquals(ChargerState.Companion.fromBoolean(true), charger.values().get(charger.valueCount() - 1));

        manager.getBleDevice().disconnect();
        runLink();
        DeviceManager.ConnectionState state = manager.getBleDevice().getConnectionState();
        // After a disconnect, the manager is expected to keep the device as remembered and report
        // that it was connected.
        assertTrue(((DeviceManager.ConnectionState.DisconnectedWithRememberedDevice) state).getWasConnected());
        // Cached battery levels and audio mode are flushed to None on disconnect.
        assertTrue(manager.getBatteryLevelsAsync().getValue() instanceof Optional.None);
        assertTrue(manager.getAudioModeAsync().getValue() instanceof Optional.None);
    }

    @Test
    public void anAcknowledgedAnswerInSeveralPacketsIsJoined() {
        DeviceManager manager = deviceManager();
        // The multipacket flag marks a partial answer; OR-ing in the end flag marks the final
        // packet.
        byte part = (byte) Constants.Flags.MULTIPACKET_BIT_FLAG;
        byte last = (byte) (part | Constants.Flags.END_OF_MULTIPACKET_FLAG);
        // The partial packet yields null while its payload is held; the closing packet, with third
        // argument 1, returns one command whose payload is both parts joined in order, {1} then
        // {2}.
        assertNull(manager.handleMultipacketCommandResponse(new Command(Command.ACK_MASK | 297, part, 0, new byte[]{1})));
        Command whole = manager.handleMultipacketCommandResponse(new Command(Command.ACK_MASK | 297, last, 1, new byte[]{2}));
        assertArrayEquals(new byte[]{1, 2}, whole.getPayload());
    }

    @Test
    public void scanKeepsCreatorSerialsOnly() {
        // Three advertising devices plus FakeRxBleDevice.INVISIBLE_MOCK_DEVICE are offered; only
        // the first is expected to pass as a creator serial.
        DeviceManager manager = deviceManager(
                device("11:11:11:11:11:11", 0x08, 0xFF, 0xE1, 0x05, 0x52, 0x00, 0x07, 0x00, 0x2A),
                device("22:22:22:22:22:22", 0x08, 0xFF, 0x05, 0xE1, 0x4C, 0x1A, 0x05, 0x01, 0x02),
                device("33:33:33:33:33:33", 0x08, 0xFF, 0x4C, 1, 25, 50, 1, 1, 1),
                FakeRxBleDevice.INVISIBLE_MOCK_DEVICE);
        List<ScanData> found = new ArrayList<>();
        manager.startScan(data -> {
            found.add(data);
            return Unit.INSTANCE;
        }, record(), null, null);
        // Draining the main looper delivers scan results before stopScan ends the scan.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isScanning());
        manager.stopScan();
        assertEquals(1, found.size());
        assertEquals("11:11:11:11:11:11", found.get(0).getScanResult().getBleDevice().getMacAddress());
        assertEquals(SerialNumber.Type.Creator, found.get(0).getSerialNumber().getType());
        // The error callback wrote nothing, so the three rejected devices were filtered out, not
        // reported as failures.
        assertTrue(events.isEmpty());
    }

    /**
     * Generic, so one recorder fits callbacks of any argument type; it returns Unit because the
     * manager takes Kotlin function types.
     */
    private <T> Function1<T, Unit> record() {
        return value -> {
            events.add(value);
            return Unit.INSTANCE;
        };
    }

    private static RxBleDevice device(String mac, int... record) {
        // Narrowing each int to a byte lets records be written with values above 0x7F, such as
        // 0xFF, without casts.
        byte[] bytes = new byte[record.length];
        for (int i = 0; i < record.length; i++) {
            bytes[i] = (byte) record[i];
        }
        return new RxBleClientMock.DeviceBuilder().deviceMacAddress(mac).deviceName(mac).scanRecord(bytes).rssi(50).build();
    }
}
