/*
 * Stands in for the survey SDK's navigator: a host that moves to the next or previous survey page.
 */
package com.instabug.survey.ui;

import com.instabug.survey.models.Survey;

public interface SurveyNavigator {
    void showNextSurvey(Survey survey);

    void showPreviousSurvey(Survey survey);
}
