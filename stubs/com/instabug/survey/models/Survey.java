/*
 * Stands in for the survey SDK's survey model. fromJson reads the active surveys of a fetch answer
 * ("surveys") and getPausedSurveysFromJson the paused ones ("paused"). Each survey keeps its
 * questions, its target rules (a SurveyRules object, whose frequency decides when it shows again),
 * its thank-you texts, and the user's history with it (shows, dismissal, answers, sessions), which
 * a cached survey's JSON carries too.
 */
package com.instabug.survey.models;

import com.instabug.survey.common.rules.SurveyRules;
import com.instabug.survey.common.rules.SurveyTargetRules;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Survey implements Serializable {

    public static final int TYPE_CUSTOM = 0;
    public static final int TYPE_NPS = 1;
    public static final int TYPE_STORE_RATING = 2;

    private int type;
    private ArrayList<Question> questions = new ArrayList<>();
    private Target target = new Target();
    private String thankYouTitle;
    private String thankYouMessage;
    private boolean appStoreRatingEnabled;
    private boolean optIn;
    private boolean paused;
    private boolean answered;
    private boolean cancelled;
    private boolean shouldShowAgain = true;
    private long dismissedAt;
    private long shownAt;
    private int sessionCounter;
    private ArrayList<SurveyEvent> surveyEvents = new ArrayList<>();

    public static List<Survey> fromJson(JSONObject response) throws JSONException {
        return listFrom(response.optJSONArray("surveys"), false);
    }

    public static List<Survey> getPausedSurveysFromJson(JSONObject response) throws JSONException {
        return listFrom(response.optJSONArray("paused"), true);
    }

    private static List<Survey> listFrom(JSONArray array, boolean paused) throws JSONException {
        List<Survey> surveys = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            Survey survey = parse(array.getJSONObject(i));
            survey.paused = paused;
            surveys.add(survey);
        }
        return surveys;
    }

    private static Survey parse(JSONObject json) throws JSONException {
        Survey survey = new Survey();
        survey.type = json.optInt("type", TYPE_CUSTOM);
        JSONArray questions = json.optJSONArray("questions");
        for (int i = 0; questions != null && i < questions.length(); i++) {
            survey.questions.add(Question.fromJson(questions.getJSONObject(i)));
        }
        if (json.has("target")) {
            survey.target.rules = SurveyRules.parse(json.getJSONObject("target").toString());
        }
        survey.thankYouTitle = json.optString("thanks_title", null);
        survey.thankYouMessage = json.optString("thanks_message", null);
        survey.appStoreRatingEnabled = json.optBoolean("app_rating");
        survey.optIn = json.optBoolean("opt_in");
        survey.answered = json.optBoolean("answered");
        survey.cancelled = json.optBoolean("cancelled");
        survey.shouldShowAgain = json.optBoolean("should_show_again", true);
        survey.dismissedAt = json.optLong("dismissed_at");
        survey.shownAt = json.optLong("shown_at");
        survey.sessionCounter = json.optInt("session_counter");
        JSONArray events = json.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            survey.surveyEvents.add(new SurveyEvent(event.getString("type"), event.optLong("timestamp")));
        }
        return survey;
    }

    public int getType() {
        return type;
    }

    public boolean isNPSSurvey() {
        return type == TYPE_NPS;
    }

    public boolean isStoreRatingSurvey() {
        return type == TYPE_STORE_RATING;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public Target getTarget() {
        return target;
    }

    public String getThankYouTitle() {
        return thankYouTitle;
    }

    public String getThankYouMessage() {
        return thankYouMessage;
    }

    public boolean isAppStoreRatingEnabled() {
        return appStoreRatingEnabled;
    }

    public boolean isOptInSurvey() {
        return optIn;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean shouldShowAgain() {
        return shouldShowAgain;
    }

    /** Seconds since the epoch; 0 when never dismissed. */
    public long getDismissedAt() {
        return dismissedAt;
    }

    /** Seconds since the epoch; 0 when never shown. */
    public long getShownAt() {
        return shownAt;
    }

    public int getSessionCounter() {
        return sessionCounter;
    }

    public ArrayList<SurveyEvent> getSurveyEvents() {
        return surveyEvents;
    }

    public boolean isLastEventDismiss() {
        return !surveyEvents.isEmpty()
                && SurveyEvent.DISMISS.equals(surveyEvents.get(surveyEvents.size() - 1).getType());
    }

    public void addShowEvent() {
        shownAt = System.currentTimeMillis() / 1000;
        surveyEvents.add(new SurveyEvent(SurveyEvent.SHOW, shownAt));
    }

    public void addRateEvent() {
        surveyEvents.add(new SurveyEvent(SurveyEvent.RATE, System.currentTimeMillis() / 1000));
    }

    public void clearAnswers() {
        for (Question question : questions) {
            question.setAnswer(null);
        }
    }

    /** Who the survey is for and how often it shows, as its target rules say. */
    public static class Target implements Serializable {
        private SurveyRules rules = new SurveyRules();

        public SurveyTargetRules getTargetRules() {
            return rules.getFrequency();
        }
    }

    /** One thing that happened to the survey (shown, dismissed, rated…), with its time in seconds. */
    public static class SurveyEvent implements Serializable {
        public static final String SHOW = "show";
        public static final String DISMISS = "dismiss";
        public static final String RATE = "rate";

        private final String type;
        private final long timestamp;

        SurveyEvent(String type, long timestamp) {
            this.type = type;
            this.timestamp = timestamp;
        }

        public String getType() {
            return type;
        }
    }
}
