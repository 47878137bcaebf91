/*
 * Exercises MainActivity while connected. Notification frames sent through Headset.reports change
 * the home screen's mode buttons, and headset.last reads back the commands the app writes by
 * scanning the logged packets from newest to oldest for a command id. The translate tab is opened
 * through openTranslateTab, which selects it in the bottom bar and sends a connectivity broadcast.
 * The tests then check quick translate, the language picker, the offline dialog and the pairing
 * helper. The @Before plants the Headset log listener before building the activity so no command
 * is missed, and the @After uproots it.
 */
package com.sytenia.sound.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoza.airohalibrary.DeviceMMIStates;
import com.cyvoza.airohalibrary.FakeRxBleDevice;
import com.sytenia.sound.data.TroubleshootingPage;
import com.sytenia.sound.ui.main.HomeFragment;
import com.sytenia.sound.ui.main.MainActivityViewModel;
import com.sytenia.sound.ui.main.TranslationSplashFragment;
import com.sytenia.sound.ui.main.TroubleshootingActivity;
import com.sytenia.sound.ui.speak.LanguageFragment;
import com.sytenia.sound.ui.speak.activity.QuickTranslateActivity;

import com.cyvoza.airohalibrary.AudioModeStates;
import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home mode buttons, the translate tab and the pairing-gesture helper. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndTranslateTabTest {

    private MainActivity main;
    /**
     * Collects each command the app logs during this test; headset.last returns null when no
     * command with the asked id was sent.
     */
    private Headset headset;

    @Before
    public void openConnected() {
        StandIn.headset(true);
        headset = Headset.listen();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.connect();
    }

    @After
    public void reset() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        StandIn.release();
        // Without this, the Timber tree would stay planted and keep adding later tests' commands
        // to this list.
        headset.release();
    }

    @Test
    public void claspedHeadsetOffTheChargerOffersSpeakerAndPowerOff() {
        // Headset.reports runs StandIn after each frame, so the buttons can be checked straight
        // away without idling the looper.
        Headset.reports(12329, 1);   // clasped
        Headset.reports(12290, 0);   // off the charger
        assertEquals(View.VISIBLE, main.findViewById(R.id.speaker_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.poweroff_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.blend_button).getVisibility());

        main.findViewById(R.id.speaker_button).performClick();
        // The payload is the single byte of SPEAKER's id. headset.last returns the newest command
        // with that id, so an earlier send cannot hide this one.
        assertArrayEquals(new byte[]{(byte) AudioModeStates.SPEAKER.getId()}, headset.last(28693));
        main.findViewById(R.id.poweroff_button).performClick();
        // Power off writes its own command, whose payload must be exactly the two bytes 0 and 1.
        assertArrayEquals(new byte[]{0, 1}, headset.last(28722));
    }

    @Test
    public void speakerModeNeedsMoreBatteryOffTheChargerThanOnIt() {
        Headset.reports(12329, 1);
        Headset.reports(12290, 0);
        Headset.reports(12332, 5, 5);   // 5 % on both earbuds
        main.findViewById(R.id.speaker_button).performClick();
        // A low battery off the charger gives a toast instead of a command. assertNull holds only
        // if no command with the speaker-mode id was logged since the @Before.
        assertEquals(main.getString(R.string.battery_low_for_speaker_mode), ShadowToast.getTextOfLatestToast());
        assertNull(headset.last(28693));

        // Only the charger frame changes. The earlier 5 % report still stands, so the charger
        // state alone decides the outcome.
        Headset.reports(12290, 1);      // on the charger 5 % is enough
        main.findViewById(R.id.speaker_button).performClick();
        assertArrayEquals(new byte[]{(byte) AudioModeStates.SPEAKER.getId()}, headset.last(28693));
    }

    @Test
    public void anUnclaspedHeadsetOffersBlend() {
        Headset.reports(12329, 0);
        Headset.reports(12290, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.blend_button).getVisibility());
        main.findViewById(R.id.blend_button).performClick();
        // Blend sends the FADE id followed by a 0 byte, two bytes where speaker sends one.
        assertArrayEquals(new byte[]{(byte) AudioModeStates.FADE.getId(), 0}, headset.last(28693));
    }

    /**
     * Instance shortcut for the static helper, which takes any MainActivity.
     */
    private TranslationSplashFragment openTranslateTab() {
        return openTranslateTab(main);
    }

    /** Opens the main screen's translate tab, online. */
    static TranslationSplashFragment openTranslateTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_tab_bar)).setSelectedItemId(R.id.action_translate);
        // Idled once so the fragment switch has run before the connectivity broadcast, and again
        // after it so the broadcast is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by the TRANSLATE tag name, so the cast fails if another
        // fragment holds that tag.
        return (TranslationSplashFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivityViewModel.FragmentTags.TRANSLATE.name());
    }

    @Test
    public void translateTabStartsQuickTranslateOnceTheHeadsetIsInTranslateMode() {
        TranslationSplashFragment splash = openTranslateTab();
        // The language label must show the source language stored in the user repository.
        assertEquals(main.userRepository.getLanguageSource(),
                ((TextView) splash.getView().findViewById(R.id.selected_language_textview)).getText().toString());

        splash.getView().findViewById(R.id.quick_translate_button).performClick();
        // The tap's first checked effect is the translate-mode command. QuickTranslateActivity is
        // only asserted after the mode is reported back.
        assertArrayEquals(new byte[]{(byte) AudioModeStates.TRANSLATEHEADPHONES.getId()}, headset.last(28693));
        StandIn.run(); // the stand-in reports the translate mode it was set to
        assertEquals(QuickTranslateActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLanguageRowOpensThePicker() {
        ((View) openTranslateTab().getView().findViewById(R.id.selected_language_textview).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(LanguageFragment.TAG));
    }

    @Test
    public void offlineATranslateTapOffersWifiSettingsAndAnOffHeadsetGoesHome() {
        TranslationSplashFragment splash = openTranslateTab();
        // Clearing the active network and then broadcasting makes the already open tab see the
        // phone as offline.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Dialogs are reset so that getLatestDialog returns the one this tap opens, not an older
        // one.
        ShadowDialog.reset();
        splash.getView().findViewById(R.id.speaker_translate_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // An OFF device state must bring the app back to the home fragment, even from the
        // translate tab.
        Headset.reports(12309, DeviceMMIStates.OFF.getId());
        assertTrue(main.getSupportFragmentManager()
                .findFragmentByTag(MainActivityViewModel.FragmentTags.HOME.name()) instanceof HomeFragment);
    }

    @Test
    public void pairingModeShowsTheGestureHelperWhichCancelsOrLeadsToHelp() {
        // A DISCOVERABLE state opens the gesture helper in the main fragment container, and its
        // text must name the connected device.
        Headset.reports(12309, DeviceMMIStates.DISCOVERABLE.getId());
        View helper = main.findViewById(R.id.main_fragment_container);
        assertEquals(View.VISIBLE, helper.getVisibility());
        assertTrue(((TextView) helper.findViewById(R.id.description_textview)).getText().toString()
                .contains(FakeRxBleDevice.INVISIBLE_MOCK_DEVICE.getName()));

        helper.findViewById(R.id.troubleshooting).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes clicks again
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(TroubleshootingActivity.class.getName(), help.getComponent().getClassName());
        // The help screen must open on the getting_connected page, passed under
        // TroubleshootingPage's extra key.
        assertEquals("getting_connected", help.getStringExtra(TroubleshootingPage.Companion.getTROUBLESHOOTING_TITLE_EXTRA()));

        helper.findViewById(R.id.button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must write command 276 with an empty payload. Comparing with new byte[0] also
        // fails when headset.last returns null because nothing was sent.
        assertArrayEquals(new byte[0], headset.last(276));
        assertEquals(View.GONE, helper.getVisibility());
    }
}
