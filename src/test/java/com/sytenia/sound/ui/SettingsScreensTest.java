package com.sytenia.sound.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvoza.airohalibrary.Command;
import com.cyvoza.airohalibrary.DeviceMMIStates;
import com.cyvoza.airohalibrary.FakeRxBleDevice;
import com.sytenia.sound.R;
import com.sytenia.sound.data.TroubleshootingPage;
import com.sytenia.sound.ui.main.TroubleshootingActivity;
import com.sytenia.sound.ui.settings.activities.AboutSettingsActivity;
import com.sytenia.sound.ui.settings.activities.AudioListeningActivity;
import com.sytenia.sound.ui.settings.activities.ContactUsActivity;
import com.sytenia.sound.ui.settings.activities.DevSettingsActivity;
import com.sytenia.sound.ui.settings.activities.DeviceSettingsActivity;
import com.sytenia.sound.ui.settings.activities.ForgetPairedDeviceActivity;
import com.sytenia.sound.ui.settings.adapter.HelpRecyclerViewAdapter;
import com.sytenia.sound.ui.settings.adapter.SettingsRecyclerViewAdapter;
import com.sytenia.sound.ui.settings.model.SettingListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Getting connected, moving the phone link, the developer console, the mic test, settings lists. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private Headset headset;
    /**
     * The activity opened by open, if any. JUnit makes a fresh instance per test, so it is null
     * for tests that never call open.
     */
    private ActivityController<?> screen;

    @Before
    public void connectedStandIn() {
        StandIn.headset(true);
        // The recorder is set up before connect, so commands sent while connecting can be captured
        // too.
        headset = Headset.listen();
        StandIn.connect();
    }

    @After
    public void reset() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        if (screen != null) {
            screen.pause().stop().destroy();   // before the disconnect, which a getting-connected page would answer
        }
        StandIn.release();
        headset.release();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Builds, sets up and stores the controller in screen. Some tests pass a null intent.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screen = controller;
        return controller.get();
    }

    /**
     * The troubleshooting page shown depends on the title extra; "getting_connected" selects this
     * one.
     */
    private TroubleshootingActivity gettingConnected() {
        return open(TroubleshootingActivity.class, new Intent(RuntimeEnvironment.getApplication(), TroubleshootingActivity.class)
                .putExtra(TroubleshootingPage.Companion.getTROUBLESHOOTING_TITLE_EXTRA(), "getting_connected"));
    }

    @Test
    public void gettingConnectedClosesOnceThePhoneIsOnThisHeadset() {
        // a real headset's classic address is its BLE address with another first octet
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication()
                .getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit()
                .putString("SHARED_PREFS_DEVICE_MAC_ADDRESS", "FF:B3:F6:11:22:33").commit();
        // The bonded phone's address shares the last five octets with the stored address, 5C
        // versus FF first, so the page treats it as this headset.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("5C:B3:F6:11:22:33")));
        TroubleshootingActivity page = gettingConnected();
        page.findViewById(R.id.connect_headphones_button).performClick();
        // The connect button sends the user to the system Bluetooth settings.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        // A report carrying the CONNECTED state closes the page, because the headset is bonded to
        // this phone.
        Headset.reports(12309, DeviceMMIStates.CONNECTED.getId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void anotherPhoneOnTheHeadsetRestartsPairingAndALostLinkReconnects() {
        // No bonded device is set here, so the connected report leaves the page open and the app
        // is expected to send commands 357 and 260 instead.
        TroubleshootingActivity page = gettingConnected();
        Headset.reports(12309, DeviceMMIStates.CONNECTED.getId());
        assertFalse(page.isFinishing());
        assertNotNull(headset.last(357));
        assertNotNull(headset.last(260));

        StandIn.deviceManager().getBleDevice().disconnect();
        StandIn.run();
        assertTrue(StandIn.deviceManager().getBleDevice().isConnected());
    }

    @Test
    public void tappingAnotherPairedPhoneMovesTheHeadsetToIt() {
        DeviceSettingsActivity settings = open(DeviceSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceSettingsActivity.class).putExtra("directToPairingMode", true));
        // Each entry is six address bytes, one length byte, then that many name characters: 5 for
        // "Phone", 6 for "Tablet".
        byte[] phone = {1, 2, 3, 4, 5, 6, 5, 'P', 'h', 'o', 'n', 'e'};
        byte[] tablet = {7, 8, 9, 10, 11, 12, 6, 'T', 'a', 'b', 'l', 'e', 't'};
        // Command 323 answers with the phone alone. Command 324 answers with both entries joined,
        // which gives the two rows counted below.
        answer(323, phone);
        byte[] both = new byte[phone.length + tablet.length];
        System.arraycopy(phone, 0, both, 0, phone.length);
        System.arraycopy(tablet, 0, both, phone.length, tablet.length);
        answer(324, both);
        RecyclerView list = settings.findViewById(R.id.paired_devices_rv);
        // Without measure and layout the RecyclerView creates no child views, so getChildAt would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Tablet", ((TextView) list.getChildAt(1).findViewById(R.id.connected_device_name)).getText().toString());

        // A long press opens forgetting that one phone
        list.getChildAt(1).findViewById(R.id.name_and_status_paired_device_layout).performLongClick();
        Intent forget = shadowOf(settings).getNextStartedActivity();
        assertEquals(ForgetPairedDeviceActivity.class.getName(), forget.getComponent().getClassName());
        assertEquals("Tablet", forget.getStringExtra(ForgetPairedDeviceActivity.EXTRA_DEVICE_NAME));
        // The address bytes 7 to 12 are shown as upper-case two-digit hex joined by colons, so 10
        // becomes 0A and 12 becomes 0C.
        assertEquals("07:08:09:0A:0B:0C", forget.getStringExtra(ForgetPairedDeviceActivity.EXTRA_DEVICE_MAC_ADDRESS));

        // A plain tap sends command 357. When the headset then reports CONNECTABLE, the tablet's
        // six address bytes are sent with command 299.
        list.getChildAt(1).findViewById(R.id.name_and_status_paired_device_layout).performClick();
        assertNotNull(headset.last(357));
        Headset.reports(12309, DeviceMMIStates.CONNECTABLE.getId());
        assertArrayEquals(new byte[]{7, 8, 9, 10, 11, 12}, headset.last(299));
        // Counting before the CONNECTED report lets the test require exactly one more list query,
        // command 324, after it.
        int listQueries = count(324);
        Headset.reports(12309, DeviceMMIStates.CONNECTED.getId());
        assertEquals(listQueries + 1, count(324));
    }

    /**
     * Pushes a packet into the fake device's notify stream as if the headset had sent it, then
     * runs the clock so the app handles it.
     */
    private static void answer(int commandId, byte[] payload) {
        FakeRxBleDevice.airohaNotifyCharacteristicFlowable.onNext(new Command(commandId, payload).getPacket());
        StandIn.run();
    }

    /**
     * Matches ids with the ack flag stripped, over every command recorded since the recorder was
     * set up.
     */
    private int count(int commandId) {
        int n = 0;
        for (Command command : headset.sent) {
            n += command.getCommandIdWithoutAck() == commandId ? 1 : 0;
        }
        return n;
    }

    @Test
    public void developerConsoleShowsTheHeadsetAndCountsAFakeKeyword() {
        DevSettingsActivity console = open(DevSettingsActivity.class, null);
        assertEquals("75", ((TextView) console.findViewById(R.id.dev_creator_battery_level)).getText().toString());
        assertEquals(StandIn.MAC, ((TextView) console.findViewById(R.id.device_address)).getText().toString());
        console.findViewById(R.id.send_fake_keyword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fake keyword is counted only after the main looper runs, taking the counter from 0
        // to 1.
        assertEquals("1", ((TextView) console.findViewById(R.id.keyword_spotter_count)).getText().toString());
    }

    @Test
    public void rawHexCommandsMustHaveWholeBytes() {
        DevSettingsActivity console = open(DevSettingsActivity.class, null);
        EditText hex = console.findViewById(R.id.hex_value);
        // "010" is three hex digits, an odd length, so it cannot form whole bytes and is refused
        // with a toast.
        hex.setText("010");
        console.findViewById(R.id.send_hex_value).performClick();
        assertEquals("Hex value must be of non-zero & even length!", ShadowToast.getTextOfLatestToast());
        // The second click is taken only after the looper runs the work posted by the first.
        shadowOf(Looper.getMainLooper()).idle();
        hex.setText("0100");   // battery: the headset's answer is the last packet shown
        console.findViewById(R.id.send_hex_value).performClick();
        StandIn.run();
        // The headset's answer to "0100" shows as the last incoming packet, which begins "0x0100".
        assertTrue(((TextView) console.findViewById(R.id.incoming_packet)).getText().toString().startsWith("0x0100"));
    }

    @Test
    public void listeningTestShowsTheMicrophoneLoudness() throws InterruptedException {
        AtomicInteger reads = new AtomicInteger();
        // The fake source fills every sample with plus or minus 100, counts its reads, and sleeps
        // 5 ms per read, so recording paces itself on its own thread.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i < offset + size; i++) {
                    data[i] = (short) (i % 2 == 0 ? 100 : -100);
                }
                reads.incrementAndGet();
                try {
                    TimeUnit.MILLISECONDS.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        AudioListeningActivity test = open(AudioListeningActivity.class, null);
        android.media.AudioManager system = test.getSystemService(android.media.AudioManager.class);
        // Opening the listening test puts the phone's audio into communication mode.
        assertEquals(android.media.AudioManager.MODE_IN_COMMUNICATION, system.getMode());

        test.findViewById(R.id.start_recording_baseline).performClick();
        // Waits up to 200 × 5 ms, one second, for at least three reads before stopping.
        for (int i = 0; i < 200 && reads.get() < 3; i++) {
            TimeUnit.MILLISECONDS.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        test.findViewById(R.id.stop_recording_baseline).performClick();
        // Every sample has magnitude 100, so each reported amplitude is 100; the prefix requires
        // at least two values.
        assertTrue(((TextView) test.findViewById(R.id.amplitude_value_baseline)).getText().toString().startsWith("100, 100, "));

        // A microphone-permission denial with request code 200 finishes the listening screen.
        test.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(test.isFinishing());
    }

    @Test
    public void settingsRowsOpenTheirScreensAndHelpOpensContactUs() {
        // ContactUsActivity is opened only to serve as a host context for the standalone lists.
        Activity host = open(ContactUsActivity.class, null);
        List<Intent> started = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();
        // Records every started intent, and also records the request code when a row starts for a
        // result.
        SettingsRecyclerViewAdapter.StartActivityListener listener = new SettingsRecyclerViewAdapter.StartActivityListener() {
            @Override
            public void startNextActivity(Intent intent) {
                started.add(intent);
            }

            @Override
            public void startNextActivityForResult(Intent intent, int requestCode) {
                started.add(intent);
                codes.add(requestCode);
            }
        };
        // The rows cover three cases: About with no codes, Device with request code 7 and result
        // code 9, and Translate settings with an empty class name.
        RecyclerView list = list(host, new SettingsRecyclerViewAdapter(new SettingListItem[]{
                new SettingListItem("About", R.drawable.pairing_gesture, "", AboutSettingsActivity.class.getName(), null, null),
                new SettingListItem("Device", R.drawable.pairing_gesture, "Connected", DeviceSettingsActivity.class.getName(), 7, 9),
                new SettingListItem("Translate settings", R.drawable.pairing_gesture, "", "", null, null)}, listener));
        assertEquals("Connected", ((TextView) list.getChildAt(1).findViewById(R.id.setting_additional_info)).getText().toString());
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals(AboutSettingsActivity.class.getName(), started.get(0).getComponent().getClassName());
        // Only the Device row starts for a result, so the request codes list holds just 7, and its
        // intent carries 9 as the finish result code.
        assertEquals(9, started.get(1).getIntExtra(DeviceSettingsActivity.EXTRA_RESULT_CODE_FINISH_DEVICE_SETTINGS, 0));
        assertEquals(Collections.singletonList(7), codes);
        // Resetting first makes sure the dialog found next comes from the empty-class row, which
        // starts nothing, so started stays at 2.
        ShadowDialog.reset();
        list.getChildAt(2).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(2, started.size());

        // The FAQ row starts no activity. The row holding the contact_us string starts
        // ContactUsActivity.
        RecyclerView help = list(host, new HelpRecyclerViewAdapter(new String[]{"FAQ", host.getString(R.string.contact_us)}));
        help.getChildAt(0).findViewById(R.id.help_item).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        help.getChildAt(1).findViewById(R.id.help_item).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a standalone list with a linear layout manager and lays it out at 480 by 1200, tall
     * enough for every row to exist as a child.
     */
    private static RecyclerView list(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1200);
        return list;
    }
}
