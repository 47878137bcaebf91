/*
 * Drives the SurveyDisplayManager singleton against a tracked current activity and checks which
 * activity it starts. The first test checks that a survey opens SurveyActivity with the same
 * Survey object as its extra, that an opt-in survey's answers are cleared, that a show event is
 * added and that the show callback runs once. The second checks that an announcement with no
 * resumed activity adds no show event, and that a second survey shown while one is showing starts
 * nothing. reset clears the callback and the showing flag, so the singleton's state does not carry
 * into the next test.
 */
package com.instabug.survey.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.survey.announcements.models.Announcement;
import com.instabug.survey.models.Survey;
import com.instabug.survey.settings.SurveyGate;
import com.instabug.survey.ui.SurveyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A survey is shown on the app's current activity, opt-in answers cleared, one at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SurveyDisplayManagerTest {

    @After
    public void reset() {
        SurveyGate.setOnShowCallback(null);
        SurveyDisplayManager.getInstance().setShowing(false);
    }

    @Test
    public void startsTheSurveyScreenOnTheCurrentActivity() throws Exception {
        // Initialised before the activity is created, so the activity's lifecycle is tracked and
        // it can serve as the current activity.
        InstabugInternalTrackingDelegate.init(RuntimeEnvironment.getApplication());
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        int[] shown = {0};
        SurveyGate.setOnShowCallback(() -> shown[0]++);
        // The JSON holds one show event and a stored answer, and showing the survey is expected to
        // change both.
        Survey survey = Survey.fromJson(new JSONObject("{\"surveys\":[{\"opt_in\":true,\"events\":[{\"type\":\"show\"}],"
                + "\"questions\":[{\"id\":1,\"type\":0,\"title\":\"Why?\",\"answer\":\"Because\"}]}]}")).get(0);

        SurveyDisplayManager.getInstance().showSurvey(survey);
        // Idling the main looper runs whatever showSurvey has posted there, so that the start can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), started.getComponent().getClassName());
        // The intent holds the very Survey instance that was passed in.
        assertSame(survey, started.getSerializableExtra("survey"));
        assertNull(survey.getQuestions().get(0).getAnswer());
        // One show event from the JSON plus one added when the survey is displayed makes two.
        assertEquals(2, survey.getSurveyEvents().size());
        assertEquals(1, shown[0]);
    }

    @Test
    public void aSecondSurveyWaitsForTheFirstAndAnAnnouncementWithoutAScreenIsNotCounted() throws Exception {
        int[] announced = {0};
        // The anonymous subclass counts calls to addShowEvent instead of recording an event.
        Announcement announcement = new Announcement("News") {
            @Override
            public void addShowEvent() {
                announced[0]++;
            }
        };
        InstabugInternalTrackingDelegate.init(RuntimeEnvironment.getApplication());
        // pause leaves the activity created but not in front, so there is no screen to show the
        // announcement on.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup().pause();
        SurveyDisplayManager.getInstance().showAnnouncement(announcement);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, announced[0]);

        Activity current = screen.resume().get();
        Survey survey = Survey.fromJson(new JSONObject("{\"surveys\":[{\"questions\":[{\"id\":1,\"type\":0,\"title\":\"Why?\"}]}]}")).get(0);
        SurveyDisplayManager.getInstance().showSurvey(survey);
        shadowOf(Looper.getMainLooper()).idle();
        // The second call comes while the first survey still counts as showing, because nothing
        // clears the flag in between.
        SurveyDisplayManager.getInstance().showSurvey(survey);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(current).getNextStartedActivity());
        // Only one start is recorded, and it belongs to the first call.
        assertNull(shadowOf(current).getNextStartedActivity());
    }
}
