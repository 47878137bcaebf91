/*
 * Checks paths that cross screens and the headset link: the menu's getting-started entry,
 * forgetting the headset and a paired phone, the device-settings switches, and the countdowns the
 * home screen runs from headset events. headsetSends pushes a notification frame into
 * FakeRxBleDevice's notify stream and runs StandIn. lastCommand disconnects the app's link and
 * reads back the packet last written to the read/write characteristic, so it must be the last step
 * of a test. confirm presses the positive button of the newest MaterialDialog and idles the
 * looper. Each test starts from a connected StandIn.
 */
package com.sytenia.sound.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoza.airohalibrary.Command;
import com.cyvoza.airohalibrary.Constants;
import com.cyvoza.airohalibrary.DeviceMMIStates;
import com.cyvoza.airohalibrary.FakeRxBleDevice;
import com.cyvoza.airohalibrary.Notification;
import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.FRESwipeActivity;
import com.sytenia.sound.ui.main.GettingStartedSwipeActivity;
import com.sytenia.sound.ui.main.MainActivity;
import com.sytenia.sound.ui.settings.activities.DeviceSettingsActivity;
import com.sytenia.sound.ui.settings.activities.ForgetPairedDeviceActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Menu extras, device settings, countdowns. */
@RunWith(RobolectricTestRunner.class)
public class JoinedPathsTest {

    @Before
    public void connectedStandIn() {
        StandIn.headset(true);
        StandIn.connect();
    }

    @After
    public void reset() {
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.release();
    }

    /** The stand-in headset reports an event, as the real one does over its notify characteristic. */
    private static void headsetSends(int event, int... payload) {
        // Each int is narrowed to a byte, so values above 127 wrap; for example, 0xB3 is stored as
        // -77.
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        FakeRxBleDevice.airohaNotifyCharacteristicFlowable.onNext(new Notification(event, bytes).getPacket());
        StandIn.run();
    }

    /** The last packet the app wrote to the headset (read after the link lets go of it). */
    private static byte[] lastCommand() {
        // The app's connection is closed first, and StandIn.run lets the disconnect settle before
        // the test opens its own connection to the same device.
        StandIn.deviceManager().getBleDevice().disconnect();
        StandIn.run();
        // blockingFirst waits for the one characteristic read and returns its bytes.
        return FakeRxBleDevice.INVISIBLE_MOCK_DEVICE.establishConnection(false)
                .flatMapSingle(connection -> connection.readCharacteristic(Constants.UUID_HUMAN_READWRITE_CHARACTERISTIC))
                .blockingFirst();
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void gettingStartedFromTheMenuOpensOnTheAskedPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gettingstarted_click_textview).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The menu entry must pass page 1. The default -1 only comes back if the extra is missing.
        assertEquals(1, intent.getIntExtra(GettingStartedSwipeActivity.DIRECT_TO_PAGE, -1));
    }

    @Test
    public void forgettingTheHeadsetClearsItAndOpensFirstRun() {
        // windowFocusChanged(true) runs after setup, so the activity has window focus before the
        // forget row is clicked.
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class).setup()
                .windowFocusChanged(true).get();
        settings.findViewById(R.id.forget_this_device).performClick();
        confirm();
        // Forgetting must clear the remembered MAC address, set the first-run flag again and
        // restart at FRESwipeActivity.
        assertEquals(null, StandIn.deviceManager().getBleDevice().getRememberedMacAddress());
        assertTrue(settings.userRepository.getIsFirstRun());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FRESwipeActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared with equals, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void settingsSwitchesShowTheHeadsetAndSendToggles() {
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class).setup().get();
        // Both frames go in after setup, so the switch states below come from these reports.
        headsetSends(12344, 0, 0, 0, 1);
        headsetSends(12312, 1);
        assertTrue(((Switch) settings.findViewById(R.id.touch_controls_switch)).isChecked());
        Switch prompts = settings.findViewById(R.id.auto_pause_switch);
        assertTrue(prompts.isChecked());
        prompts.performClick();
        // Clicking the auto-pause switch must write command 28699. Only the id is compared, not
        // the payload.
        assertEquals(28699, new Command(lastCommand()).getCommandIdWithoutAck());
    }

    @Test
    public void headsetEventsDriveTheHomeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.homescreen_fragment_layout);
        // CONNECTED over classic Bluetooth shows the mode buttons
        headsetSends(12309, DeviceMMIStates.CONNECTED.getId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.blend_power_off_speaker_button_view).getVisibility());

        // On the charger, the classic-off event counts down to standby
        headsetSends(12289, 20);
        // The pattern accepts 0 to 19 seconds, so the exact tick shown at this moment does not
        // matter.
        assertTrue(text(home, R.id.connection_status_text).matches("Entering standby in 1?\\d seconds"));
        // Advancing the looper clock 21 seconds runs the countdown's remaining ticks, leaving the
        // final message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(main.getString(R.string.entering_standby_now), text(home, R.id.connection_status_text));

        // A power-down event counts down, hides the tab bar and then shuts the headset down
        headsetSends(12319, 1, 0, 30);
        // [23]\d accepts 20 to 39 seconds.
        assertTrue(text(home, R.id.power_off_status_text).matches("Powering down in [23]\\d seconds"));
        assertEquals(View.GONE, main.findViewById(R.id.bottom_tab_bar).getVisibility());
        // 31 seconds of looper time let the countdown finish and send the power-off command.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(main.getString(R.string.powering_down_now), text(home, R.id.power_off_status_text));
        // lastCommand comes last because it disconnects the app's link.
        assertEquals(28722, new Command(lastCommand()).getCommandIdWithoutAck());
    }

    @Test
    public void forgettingAPairedPhoneSendsItsRawMacBytes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPairedDeviceActivity.class)
                .putExtra(ForgetPairedDeviceActivity.EXTRA_DEVICE_NAME, "Phone")
                .putExtra(ForgetPairedDeviceActivity.EXTRA_DEVICE_MAC_ADDRESS, "5C:B3:F6:01:A2:FF");
        ForgetPairedDeviceActivity forget = Robolectric.buildActivity(ForgetPairedDeviceActivity.class, intent).setup().get();
        forget.findViewById(R.id.forget_this_paired_device).performClick();
        confirm();
        // The MAC text from the extra must arrive as its six raw bytes rather than as characters;
        // for example, "B3" becomes (byte) 0xB3.
        byte[] mac = {0x5C, (byte) 0xB3, (byte) 0xF6, 0x01, (byte) 0xA2, (byte) 0xFF};
        // The whole packet built by Command(326, mac) is compared, so the header and id must match
        // as well as the payload.
        assertArrayEquals(new Command(326, mac).getPacket(), lastCommand());
    }
}
