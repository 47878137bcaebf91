/*
 * Checks that isSurveysFeatureEnabled follows the SURVEYS feature state while availability stays
 * true. It also checks that notifyOnShow and notifyOnDismiss run the app's callbacks only when the
 * main looper runs, in the order they were posted. reset restores the feature state and clears
 * both callbacks, since they are shared static state.
 */
package com.instabug.survey.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.survey.settings.SurveyGate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The survey feature flags, and the app's show and dismiss callbacks run on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SurveyUtilsTest {

    private final StringBuilder calls = new StringBuilder();

    @After
    public void reset() {
        InstabugCore.setFeatureState(Feature.SURVEYS, Feature.State.ENABLED);
        SurveyGate.setOnShowCallback(null);
        SurveyGate.setOnDismissCallback(null);
    }

    @Test
    public void enabledFollowsTheFeatureState() {
        assertTrue(SurveyUtils.isSurveysFeatureEnabled());
        InstabugCore.setFeatureState(Feature.SURVEYS, Feature.State.DISABLED);
        assertFalse(SurveyUtils.isSurveysFeatureEnabled());
        assertTrue(SurveyUtils.isSurveysFeatureAvailable());
    }

    @Test
    public void callbacksArePostedToTheMainThread() {
        // Called with no callback set; this must not throw.
        SurveyUtils.notifyOnShow();
        SurveyGate.setOnShowCallback(() -> calls.append("show "));
        SurveyGate.setOnDismissCallback(() -> {
            calls.append("dismiss");
            // The test still passes after the looper is idled, so the exception thrown here does
            // not escape the posted task.
            throw new IllegalStateException("the app's callback fails");
        });
        SurveyUtils.notifyOnShow();
        SurveyUtils.notifyOnDismiss();
        // Nothing has run yet, because the callbacks are posted to the main thread rather than
        // called at once.
        assertEquals("", calls.toString());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show dismiss", calls.toString());
    }
}
