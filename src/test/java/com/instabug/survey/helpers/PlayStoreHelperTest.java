/*
 * Calls openAppStorePage with the application context and reads the intent Robolectric recorded as
 * started. The test checks the VIEW action, a market: URI carrying the package name, and the
 * new-task flag.
 */
package com.instabug.survey.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's store page opens through the market: scheme, in a new task. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayStoreHelperTest {

    @Test
    public void opensTheStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        PlayStoreHelper.openAppStorePage(app);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from an application
        // context rather than from an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
