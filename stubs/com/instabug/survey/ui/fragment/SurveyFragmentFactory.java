/*
 * Stands in for the survey SDK's page factory. It gives the page of the survey's first unanswered
 * question: the first question in its full-screen form (unless a dialog is asked for), any other in
 * its dialog form, whose answers are written back into the survey. Once every question has an
 * answer it gives the thank-you page.
 */
package com.instabug.survey.ui.fragment;

import android.support.v4.app.Fragment;

import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.mcq.McqSurveyFragment;
import com.instabug.survey.ui.mcq.fullscreen.FullscreenMcqSurveyFragment;
import com.instabug.survey.ui.nps.NpsSurveyFragment;
import com.instabug.survey.ui.nps.fullscreen.FullscreenNpsSurveyFragment;
import com.instabug.survey.ui.rateus.RateUsFragment;
import com.instabug.survey.ui.rating.RatingQuestionFragment;
import com.instabug.survey.ui.rating.landscape.RatingLandscapeFragment;
import com.instabug.survey.ui.text.TextQuestionFragment;
import com.instabug.survey.ui.text.store.TextStoreFragment;

import java.util.ArrayList;

public class SurveyFragmentFactory {

    public static Fragment createFragment(Survey survey, boolean dialog) {
        ArrayList<Question> questions = survey.getQuestions();
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            if (question.getAnswer() != null && !question.getAnswer().isEmpty()) {
                continue;
            }
            if (i == 0 && !dialog) {
                return fullScreenPage(survey, question.getType());
            }
            return dialogPage(question, new AnswerKeeper(survey, i));
        }
        return RateUsFragment.newInstance(survey, null);
    }

    private static Fragment fullScreenPage(Survey survey, int type) {
        switch (type) {
            case Question.TYPE_MCQ:
                return FullscreenMcqSurveyFragment.newInstance(survey);
            case Question.TYPE_NPS:
                return FullscreenNpsSurveyFragment.newInstance(survey);
            case Question.TYPE_STAR_RATING:
                return RatingLandscapeFragment.newInstance(survey);
            default:
                return TextStoreFragment.newInstance(survey);
        }
    }

    private static Fragment dialogPage(Question question, SurveyCallback callback) {
        switch (question.getType()) {
            case Question.TYPE_MCQ:
                return McqSurveyFragment.newInstance(question, callback);
            case Question.TYPE_NPS:
                return NpsSurveyFragment.newInstance(question, callback);
            case Question.TYPE_STAR_RATING:
                return RatingQuestionFragment.newInstance(question, callback);
            default:
                return TextQuestionFragment.newInstance(question, callback);
        }
    }

    /** Copies a page's answer into the survey's question at the same position. */
    private static class AnswerKeeper implements SurveyCallback {
        private final Survey survey;
        private final int index;

        AnswerKeeper(Survey survey, int index) {
            this.survey = survey;
            this.index = index;
        }

        @Override
        public void onAnswerSelected(Question question) {
            keep(question);
        }

        @Override
        public void onTextAnswered(Question question) {
            keep(question);
        }

        @Override
        public void onAnswerChanged(Question question) {
            keep(question);
        }

        @Override
        public void onRatingAnswered(Question question) {
            keep(question);
        }

        private void keep(Question question) {
            survey.getQuestions().get(index).setAnswer(question.getAnswer());
        }
    }
}
