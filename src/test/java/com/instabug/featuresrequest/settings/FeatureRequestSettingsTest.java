/*
 * Checks that FeatureRequestSettings reads and writes its sort order and last activity time
 * through FeatureRequestPreferences, and that availability follows the FEATURE_REQUESTS feature
 * state.
 */
package com.instabug.featuresrequest.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sort order and activity time are kept in preferences; availability needs the feature on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureRequestSettingsTest {

    @Test
    public void keepsSortOrderAndActivityTime() {
        FeatureRequestPreferences.init(RuntimeEnvironment.getApplication());
        FeatureRequestSettings settings = FeatureRequestSettings.getInstance();
        // With freshly initialised preferences, no sort action has been stored yet, so the order
        // is the default.
        assertTrue(FeatureRequestSettings.isDefaultSortOrder());

        FeatureRequestSettings.setLastSortByAction(2);
        settings.setLastActivityTime(1234L);
        // Initialising the preferences again before reading shows the values were stored, not only
        // held on the settings object.
        FeatureRequestPreferences.init(RuntimeEnvironment.getApplication());
        assertEquals(2, FeatureRequestSettings.getLastSortByAction());
        assertFalse(FeatureRequestSettings.isDefaultSortOrder());
        assertEquals(1234L, settings.getLastActivityTime());

        // Availability follows the global feature state. The test sets that state back to ENABLED
        // at the end so later tests are not affected.
        assertTrue(settings.isFeatureRequestsAvailable());
        InstabugCore.setFeatureState(Feature.FEATURE_REQUESTS, Feature.State.DISABLED);
        assertFalse(settings.isFeatureRequestsAvailable());
        InstabugCore.setFeatureState(Feature.FEATURE_REQUESTS, Feature.State.ENABLED);
    }
}
