/*
 * Stands in for the survey SDK's survey configuration: repeat mode (off by default), and in that
 * mode the days a dismissed survey waits (30) and the sessions it needs (2) before it shows again.
 */
package com.instabug.survey.settings;

public class SurveyConfig {

    private static SurveyConfig instance;

    private boolean repeatModeEnabled;
    private int daysAfterDismiss = 30;
    private int sessionsCountThreshold = 2;

    public static synchronized SurveyConfig getInstance() {
        if (instance == null) {
            instance = new SurveyConfig();
        }
        return instance;
    }

    public boolean isRepeatModeEnabled() {
        return repeatModeEnabled;
    }

    public void setRepeatModeEnabled(boolean enabled) {
        repeatModeEnabled = enabled;
    }

    public int getDaysAfterDismiss() {
        return daysAfterDismiss;
    }

    public void setDaysAfterDismiss(int days) {
        daysAfterDismiss = days;
    }

    public int getSessionsCountThreshold() {
        return sessionsCountThreshold;
    }

    public void setSessionsCountThreshold(int sessions) {
        sessionsCountThreshold = sessions;
    }
}
