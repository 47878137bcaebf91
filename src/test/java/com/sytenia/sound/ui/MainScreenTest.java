/*
 * Builds MainActivity with StandIn reporting a connected headset and fine location granted. It
 * then checks the home fragment, the phone-state permission request, the menu entries that open
 * support and getting started, and that a pick in the language picker ends up in the user
 * repository. The picker is reached through the activity's private viewModel field, read by
 * reflection. Its list is measured and laid out by hand so that its rows exist. The @After drains
 * the main looper and releases StandIn.
 */
package com.sytenia.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.GettingStartedSwipeActivity;
import com.sytenia.sound.ui.main.HomeFragment;
import com.sytenia.sound.ui.main.MainActivity;
import com.sytenia.sound.ui.main.MainActivityViewModel;
import com.sytenia.sound.ui.settings.activities.SupportSettingsActivity;
import com.sytenia.sound.ui.speak.LanguageFragment;


import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main shell, the home dashboard, its menu targets and the language picker. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    @Before
    public void openConnected() {
        StandIn.headset(true);
        // Location is granted before the activity is built, and the test then expects
        // READ_PHONE_STATE as the last permission requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.connect();
    }

    @After
    public void reset() {
        // ButterKnife re-enables clicks through a posted runnable: run it before the next test
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        StandIn.release();
    }

    @Test
    public void homeShowsTheHeadsetAndTheMenuOpensItsScreens() {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(MainActivityViewModel.FragmentTags.HOME.name());
        assertTrue(home instanceof HomeFragment);
        // The call blockers hear of calls once the phone-state permission is granted
        assertEquals(android.Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        main.findViewById(R.id.support_click_textview).performClick();
        // Each click is checked straight away against the next started activity, which Robolectric
        // records in order.
        assertEquals(SupportSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.gettingstarted_click_textview).performClick();
        assertEquals(GettingStartedSwipeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLanguagePickIsStoredInTheUserRepository() throws Exception {
        // viewModel is private, so reflection with setAccessible reaches the fragment controller.
        Field field = MainActivity.class.getDeclaredField("viewModel");
        field.setAccessible(true);
        ((MainActivityViewModel) field.get(main)).getFragmentController().loadLanguageFragment();
        shadowOf(Looper.getMainLooper()).idle();
        LanguageFragment picker = (LanguageFragment) main.getSupportFragmentManager().findFragmentByTag(LanguageFragment.TAG);
        assertNotNull(picker);
        RecyclerView list = picker.getView().findViewById(R.id.list);
        list.measure(0, 0);
        // The 2000-pixel height lays out enough rows for position 2 to have a view holder;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.layout(0, 0, 480, 2000);
        // The expected language is read from LanguageContent at the same index 2 that is clicked.
        String picked = com.sytenia.sound.ui.speak.data.LanguageContent.getLanguages().get(2);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.language_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.getView().findViewById(R.id.button_save).performClick();
        // Save is pressed after the row click, and the stored source language must equal the
        // picked entry.
        assertEquals(picked, main.userRepository.getLanguageSource());
    }
}
