/*
 * Records one survey's progress and display state as a serializable value holder: the event and
 * page reached, whether it is completed, dismissed or paused, how often it was shown, and the
 * rules it is checked against. The constructor fixes the survey id, which has no setter. It also
 * sets the counters and flags to a starting state that the increment methods advance from.
 */
package com.instabug.survey.common.rules;

import java.io.Serializable;

public class SurveyState implements Serializable {
    private int surveyId;
    private long timestamp;
    private String label;
    private int eventIndex;
    private int pageIndex;
    private boolean completed;
    private long lastAnswered;
    private long dismissedAt;
    private boolean paused;
    private int shownCount = 0;
    private boolean enabled;
    private boolean dismissed;

    private RuleStatus status;

    private SurveyRules rules;

    /**
     * A new state is enabled, not paused and not completed, with status NOT_AVAILABLE and an empty
     * SurveyRules. The timestamps stay 0 and the label stays null until they are set.
     */
    public SurveyState(int id) {
        this.surveyId = id;
        this.paused = false;
        this.completed = false;
        this.status = RuleStatus.NOT_AVAILABLE;
        this.enabled = true;
        this.rules = new SurveyRules();
        // Both indices begin at -1, meaning nothing has been reached yet, so the first
        // nextEventIndex or incrementPageIndex gives 0.
        this.eventIndex = -1;
        this.pageIndex = -1;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public SurveyRules getRules() {
        return rules;
    }

    public void setRules(SurveyRules rules) {
        this.rules = rules;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public int getEventIndex() {
        return eventIndex;
    }

    public void setEventIndex(int eventIndex) {
        this.eventIndex = eventIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public long getLastAnswered() {
        return lastAnswered;
    }

    public void setLastAnswered(long lastAnswered) {
        this.lastAnswered = lastAnswered;
    }

    public long getDismissedAt() {
        return dismissedAt;
    }

    public void setDismissedAt(long dismissedAt) {
        this.dismissedAt = dismissedAt;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public int getShownCount() {
        return shownCount;
    }

    public void setShownCount(int shownCount) {
        this.shownCount = shownCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public RuleStatus getStatus() {
        return status;
    }

    public void setStatus(RuleStatus status) {
        this.status = status;
    }

    /**
     * Pre-increment returns the new value: starting from -1 the calls return 0, then 1, and so on.
     */
    public int nextEventIndex() {
        return ++this.eventIndex;
    }

    public void incrementShownCount() {
        // The pre-increment already raises the field and the setter writes the same value back, so
        // each call adds exactly one, for example 2 becomes 3.
        setShownCount(++this.shownCount);
    }

    public void incrementPageIndex() {
        this.pageIndex++;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }
}
