/*
 * Decides whether a survey may be shown, using one of two modes picked by SurveyConfig's repeat
 * flag. In repeat mode, a survey qualifies if it is unanswered and allowed to show again. It must
 * also either never have been dismissed, or have passed both the session-count and
 * days-since-dismiss thresholds. Otherwise, the survey's target rules decide. Survey timestamps
 * are in seconds and are multiplied by 1000 before being compared with the current time in
 * milliseconds.
 */
package com.instabug.survey.helpers;

import android.support.annotation.VisibleForTesting;

import com.instabug.survey.common.rules.SurveyTargetRules;
import com.instabug.survey.models.Survey;
import com.instabug.survey.settings.SurveyConfig;

import java.util.concurrent.TimeUnit;

public class SurveyEligibility {

    SurveyEligibility() {
    }

    boolean isEligible(Survey survey) {
        if (SurveyConfig.getInstance().isRepeatModeEnabled()) {
            return isEligibleForRepeat(survey);
        } else {
            return isEligibleByTarget(survey);
        }
    }

    @VisibleForTesting
    boolean isEligibleForRepeat(Survey survey) {
        // A dismissedAt of 0 means the survey was never dismissed, so the threshold checks are
        // skipped.
        return (
                survey.getDismissedAt() == 0 || meetsRepeatThresholds(survey)) &&
                !survey.isAnswered() &&
                survey.shouldShowAgain()
                ;
    }

    boolean isEligibleByTarget(Survey survey) {
        SurveyTargetRules rules = survey.getTarget().getTargetRules();
        // type 1: eligible until answered, cancelled, paused or last dismissed
        if (rules.getType() == 1) {
            return !survey.isPaused() &&
                    !survey.isAnswered() &&
                    !survey.isCancelled() &&
                    !survey.isLastEventDismiss();
        } else {
            int threshold = rules.getShowingInterval(); // Threshold in days
            // The result is truncated to whole days; a survey shown 36 hours ago gives 1, so a
            // threshold of 2 is not yet met.
            int difference = daysBetween(survey.getShownAt() * 1000L, System.currentTimeMillis());
            // type 0: eligible again once enough days passed since it was shown
            return (rules.getType() == 0) && difference >= threshold;
        }
    }

    @VisibleForTesting
    boolean meetsRepeatThresholds(Survey survey) {
        // Both conditions must hold; having enough sessions does not help if the dismissal is too
        // recent.
        return hasEnoughSessions(survey) && isDismissedLongEnough(survey);
    }

    @Deprecated
    @VisibleForTesting
    boolean isDismissedLongEnough(Survey survey) {
        // With daysAfterDismiss set to 3, a dismissal exactly 72 hours ago yields 3 and passes,
        // while 71 hours yields 2 and fails.
        return daysBetween(
                survey.getDismissedAt() * 1000L,
                System.currentTimeMillis()) >= SurveyConfig.getInstance().getDaysAfterDismiss();
    }

    @VisibleForTesting
    boolean hasEnoughSessions(Survey survey) {
        // The comparison is inclusive, so a counter equal to the threshold is enough.
        return survey.getSessionCounter() >= SurveyConfig.getInstance().getSessionsCountThreshold();
    }

    int daysBetween(long startTime, long endTime) {
        // TimeUnit.convert truncates toward zero, so 47 hours gives 1 day, and a start time in the
        // future gives 0 or a negative count.
        return (int) TimeUnit.DAYS.convert(endTime - startTime, TimeUnit.MILLISECONDS);
    }
}
