/*
 * Launches survey and announcement screens on the activity currently tracked as the target, and
 * schedules each launch through PresentationManager's show queue. One shared instance holds a
 * single showing flag. The flag is set just before an activity starts and blocks further
 * showSurvey calls while it is true. Nothing in this class clears it; it is reset only through
 * setShowing. Announcements are not gated by the flag, but they still set it.
 */
package com.instabug.survey.common;

import android.app.Activity;
import android.content.Intent;

import com.instabug.library.PresentationManager;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.survey.announcements.models.Announcement;
import com.instabug.survey.announcements.ui.activity.AnnouncementActivity;
import com.instabug.survey.helpers.SurveyUtils;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

public class SurveyDisplayManager {
    private static SurveyDisplayManager instance;

    private boolean showing;

    /**
     * Creates the instance on the first call; every later call returns that same object, so all
     * callers share one showing flag.
     */
    public static SurveyDisplayManager getInstance() {
        if (instance == null) {
            instance = new SurveyDisplayManager();
        }
        return instance;
    }

    public void showAnnouncement(final Announcement announcement) {
        PresentationManager.getInstance().show(new Runnable() {
            @Override
            public void run() {
                SurveyUtils.notifyOnShow();
                Activity targetActivity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
                // With no target activity nothing is shown, and neither the show event nor the
                // showing flag changes.
                if (targetActivity != null) {
                    announcement.addShowEvent();
                    setShowing(true);
                    Intent intent = new Intent(targetActivity, AnnouncementActivity.class);
                    intent.putExtra("announcement", announcement);
                    targetActivity.startActivity(intent);
                }
            }
        });
    }

    public void showSurvey(final Survey survey) {
        // Checked before queuing, so a survey requested while another is showing is dropped rather
        // than queued.
        if (isShowing())
            return;

        PresentationManager.getInstance().show(new Runnable() {
            @Override
            public void run() {
                SurveyUtils.notifyOnShow();
                Activity targetActivity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
                if (targetActivity != null) {
                    setShowing(true);
                    // An opt-in survey that already has events and whose last event was not a
                    // dismissal starts with its answers cleared. A survey with no events, or one
                    // last dismissed, keeps its answers.
                    if (survey.isOptInSurvey() &&
                            survey.getSurveyEvents() != null &&
                            survey.getSurveyEvents().size() > 0 &&
                            !survey.isLastEventDismiss())
                        survey.clearAnswers();
                    survey.addShowEvent();
                    Intent intent = new Intent(targetActivity, SurveyActivity.class);
                    intent.putExtra("survey", survey);
                    targetActivity.startActivity(intent);
                }
            }
        });
    }

    boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
