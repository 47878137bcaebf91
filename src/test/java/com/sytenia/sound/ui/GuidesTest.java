/*
 * Opens three screens with StandIn set to a connected headset and checks one behaviour of each.
 * These are the page the getting-started guide opens on, the browser intent behind the
 * privacy-policy row, and the cancel button of ClaspForSpeakerActivity. The @After drains the main
 * looper and releases StandIn between tests.
 */
package com.sytenia.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.GettingStartedSwipeActivity;
import com.sytenia.sound.ui.settings.activities.SupportSettingsActivity;
import com.sytenia.sound.ui.speak.activity.ClaspForSpeakerActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The getting-started guide, the support links and the clasp gate. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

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

    @Test
    public void gettingStartedOpensOnTheRequestedPage() {
        // The extra 5 must land on pager item 4, so the guide's page number counts from 1 while
        // ViewPager counts from 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GettingStartedSwipeActivity.class)
                .putExtra(GettingStartedSwipeActivity.DIRECT_TO_PAGE, 5);
        GettingStartedSwipeActivity guide = Robolectric.buildActivity(GettingStartedSwipeActivity.class, intent).setup().get();
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.getting_started_container)).getCurrentItem());
    }

    @Test
    public void supportLinksOpenInTheBrowser() {
        SupportSettingsActivity support = Robolectric.buildActivity(SupportSettingsActivity.class).setup().get();
        support.findViewById(R.id.privacy_policy_layout).performClick();
        // The browser is not opened. Robolectric records the ACTION_VIEW intent, whose data must
        // equal the privacy_policy_link string.
        Intent browser = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(support.getString(R.string.privacy_policy_link), browser.getDataString());
    }

    @Test
    public void claspGateCancelGoesBack() {
        ClaspForSpeakerActivity gate = Robolectric.buildActivity(ClaspForSpeakerActivity.class).setup().get();
        // Cancel must finish the gate activity, which returns to whichever screen opened it.
        gate.findViewById(R.id.cancel_button).performClick();
        assertTrue(gate.isFinishing());
    }
}
