package com.sytenia.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.data.TroubleshootingPage;
import com.sytenia.sound.ui.main.TroubleshootingActivity;
import com.sytenia.sound.ui.settings.activities.AboutSettingsActivity;
import com.sytenia.sound.ui.settings.activities.DeviceSettingsActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Troubleshooting pages, device settings, About and renaming the headset. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void connectedStandIn() {
        StandIn.headset(true);
        StandIn.connect();
    }

    @After
    public void reset() {
        // ButterKnife re-enables clicks through a posted runnable: run it before the next test
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        StandIn.release();
    }

    /**
     * The looper is idled after tapping the name row so the editor has opened before text is typed
     * into it.
     */
    private AboutSettingsActivity openRename() {
        AboutSettingsActivity about = Robolectric.buildActivity(AboutSettingsActivity.class).setup().get();
        about.findViewById(R.id.devicename_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    @Test
    public void renamingTheHeadsetSendsTheNameAndShowsIt() {
        AboutSettingsActivity about = openRename();
        ((EditText) about.findViewById(R.id.device_name_text)).setText("Kitchen");
        about.findViewById(R.id.variable_save_button).performClick();
        StandIn.run();
        assertEquals("Kitchen", StandIn.deviceManager().getBleDevice().getName());
        assertEquals("Kitchen", ((TextView) about.findViewById(R.id.devicename_textview)).getText().toString());
    }

    @Test
    public void aBlankNameIsRefused() {
        String before = StandIn.deviceManager().getBleDevice().getName();
        AboutSettingsActivity about = openRename();
        ((EditText) about.findViewById(R.id.device_name_text)).setText("  ");
        about.findViewById(R.id.variable_save_button).performClick();
        assertEquals(about.getString(R.string.no_name_change), ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandIn.deviceManager().getBleDevice().getName());
    }

    @Test
    public void deviceSettingsOpenAboutAndTheTroubleshootingPages() {
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class).setup().get();
        // The About row on device settings starts AboutSettingsActivity.
        settings.findViewById(R.id.about_layout).performClick();
        assertEquals(AboutSettingsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        Intent page = new Intent(RuntimeEnvironment.getApplication(), TroubleshootingActivity.class)
                .putExtra(TroubleshootingPage.Companion.getTROUBLESHOOTING_TITLE_EXTRA(), "find_your_serial_number");
        TroubleshootingActivity troubleshooting = Robolectric.buildActivity(TroubleshootingActivity.class, page).setup().get();
        assertTrue(!troubleshooting.isFinishing());
        // The same intent with an unknown title finishes the page as soon as it is set up.
        TroubleshootingActivity unknown = Robolectric.buildActivity(TroubleshootingActivity.class,
                new Intent(page).putExtra(TroubleshootingPage.Companion.getTROUBLESHOOTING_TITLE_EXTRA(), "no_such_page")).setup().get();
        assertTrue(unknown.isFinishing());
    }
}
