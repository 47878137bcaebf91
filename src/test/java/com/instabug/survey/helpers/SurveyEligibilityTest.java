/*
 * Builds surveys from small JSON fragments and asks SurveyEligibility whether each may show. The
 * cases cover repeat mode with a wait after dismissal and a session threshold, target frequency
 * type 1, and type 0 with an interval in days. Times are Unix seconds counted back from now.
 * Repeat mode is switched off after each test because SurveyConfig is a shared singleton.
 */
package com.instabug.survey.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.instabug.survey.models.Survey;
import com.instabug.survey.settings.SurveyConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** Whether a survey may show, in repeat mode and by its target's frequency type. */
public class SurveyEligibilityTest {

    private final SurveyEligibility eligibility = new SurveyEligibility();
    /**
     * 86,400 seconds in a day; shown_at and dismissed_at are compared in seconds.
     */
    private static final long DAY = 24 * 3600;

    static Survey survey(String fields) throws Exception {
        // Wraps the fields in a one-element surveys array, the shape Survey.fromJson reads, and
        // returns that survey.
        return Survey.fromJson(new JSONObject("{\"surveys\":[{" + fields + "}]}")).get(0);
    }

    private static long daysAgo(int days) {
        // The current time in seconds minus whole days; for example, 11 days ago is now − 950,400.
        return System.currentTimeMillis() / 1000 - days * DAY;
    }

    @After
    public void repeatModeOff() {
        SurveyConfig.getInstance().setRepeatModeEnabled(false);
    }

    @Test
    public void repeatModeNeedsSessionsAndDaysAfterADismissal() throws Exception {
        SurveyConfig config = SurveyConfig.getInstance();
        config.setRepeatModeEnabled(true);
        config.setDaysAfterDismiss(10);
        config.setSessionsCountThreshold(3);

        assertTrue(eligibility.isEligible(survey("\"session_counter\":0")));
        assertFalse(eligibility.isEligible(survey("\"answered\":true")));
        assertFalse(eligibility.isEligible(survey("\"should_show_again\":false")));
        // 11 days after dismissal passes the 10-day wait, and 3 sessions meet the threshold of 3;
        // being one day short or one session short fails.
        assertTrue(eligibility.isEligible(survey("\"dismissed_at\":" + daysAgo(11) + ",\"session_counter\":3")));
        assertFalse(eligibility.isEligible(survey("\"dismissed_at\":" + daysAgo(9) + ",\"session_counter\":3")));
        assertFalse(eligibility.isEligible(survey("\"dismissed_at\":" + daysAgo(11) + ",\"session_counter\":2")));
    }

    @Test
    public void targetTypeOneShowsUntilAnsweredCancelledPausedOrDismissed() throws Exception {
        String type1 = "\"target\":{\"frequency\":{\"type\":1}}";
        assertTrue(eligibility.isEligible(survey(type1)));
        assertFalse(eligibility.isEligible(survey(type1 + ",\"answered\":true")));
        assertFalse(eligibility.isEligible(Survey.getPausedSurveysFromJson(
                new JSONObject("{\"paused\":[{" + type1 + "}]}")).get(0)));
        assertFalse(eligibility.isEligible(survey(type1 + ",\"cancelled\":true")));
        // Order matters: a dismiss after the last show blocks the survey, while a show after a
        // dismiss does not.
        assertFalse(eligibility.isEligible(survey(type1 + ",\"events\":[{\"type\":\"show\"},{\"type\":\"dismiss\"}]")));
        assertTrue(eligibility.isEligible(survey(type1 + ",\"events\":[{\"type\":\"dismiss\"},{\"type\":\"show\"}]")));
    }

    @Test
    public void targetTypeZeroShowsAgainAfterItsInterval() throws Exception {
        String type0 = "\"target\":{\"frequency\":{\"type\":0,\"showing_surveys_interval\":7}},\"shown_at\":";
        assertTrue(eligibility.isEligible(survey(type0 + daysAgo(8))));
        // With a 7-day interval, a survey shown 8 days ago may show again, but one shown 6 days
        // ago may not.
        assertFalse(eligibility.isEligible(survey(type0 + daysAgo(6))));
        // Frequency type 2 is not eligible even with nothing else set.
        assertFalse(eligibility.isEligible(survey("\"target\":{\"frequency\":{\"type\":2}}")));
    }
}
