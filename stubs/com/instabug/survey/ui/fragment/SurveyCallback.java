/*
 * Stands in for the survey SDK's question callback: told when a question fragment's answer is
 * picked, typed, changed or rated.
 */
package com.instabug.survey.ui.fragment;

import com.instabug.survey.models.Question;

public interface SurveyCallback {
    void onAnswerSelected(Question question);

    void onTextAnswered(Question question);

    void onAnswerChanged(Question question);

    void onRatingAnswered(Question question);
}
