/*
 * Holds one Survey and answers its first one or two questions by choosing option indexes, then
 * asks the view which screen to show. dispatchQuestion is the entry point: SurveyGate decides
 * between showing the second question and auto-answering the first. Each method checks question
 * count and option count before acting and returns silently when the data is too short. view.get()
 * may give null, and then the view call is skipped while any answers already set stay recorded.
 */
package com.instabug.survey.ui.presenter;

import android.support.annotation.VisibleForTesting;

import com.instabug.library.core.ui.BasePresenter;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.settings.SurveyGate;

import java.util.ArrayList;
import java.util.List;

public class SurveyPresenter extends BasePresenter<SurveyContract.View> implements SurveyContract.Presenter {
    private Survey survey;


    SurveyPresenter(SurveyContract.View view, Survey survey) {
        super(view);
        this.survey = survey;
    }

    void dispatchQuestion() {
        // When the gate says no, the first question is answered automatically instead of showing a
        // second prompt.
        if (SurveyGate.shouldShowSecondQuestion()) {
            showSecondQuestion();
        } else {
            selectFirstAnswer();
        }
    }

    /**
     * Shows options 0 and 1 of the first question, and only when it has at least two options.
     */
    public void showFirstQuestion() {

        List<Question> questions = survey.getQuestions();

        if (questions == null || questions.isEmpty())
            return;

        Question question = survey.getQuestions().get(0);
        SurveyContract.View surveyView = view.get();

        if (surveyView != null && question != null) {
            ArrayList<String> options = question.getOptions();
            if (options != null && options.size() >= 2) {
                surveyView.showFirstQuestion(null,
                        question.getText(),
                        options.get(0),
                        options.get(1));
            }
        }
    }

    @VisibleForTesting
    void selectFirstAnswer() {
        List<Question> questions = survey.getQuestions();

        if (questions == null || questions.isEmpty())
            return;

        ArrayList<String> options = questions.get(0).getOptions();

        if (options == null || options.isEmpty()) {
            return;
        }

        questions.get(0).setAnswer(options.get(0));

        SurveyContract.View surveyView = view.get();

        if (surveyView != null)
            surveyView.showSurvey(survey);
    }

    /**
     * Needs at least two questions, and the second must have two or more options; otherwise
     * nothing is shown.
     */
    public void showSecondQuestion() {
        ArrayList<Question> questions = survey.getQuestions();
        if (questions == null || questions.size() < 2) {
            return;
        }

        Question question = questions.get(1);
        SurveyContract.View surveyView = view.get();
        if (surveyView != null && question != null && question.getOptions() != null && question.getOptions().size() >= 2) {
            surveyView.showSecondQuestion(null,
                    question.getText(),
                    question.getOptions().get(0),
                    question.getOptions().get(1));
        }
    }

    /**
     * Records option index 1 as the first answer, for example "B" from ["A", "B"], then shows the
     * primary survey.
     */
    public void submitFirstAnswer() {
        ArrayList<Question> questions = survey.getQuestions();

        if (questions == null || questions.isEmpty())
            return;

        Question question = survey.getQuestions().get(0);
        if (question != null && question.getOptions() != null && question.getOptions().size() >= 2) {
            question.setAnswer(question.getOptions().get(1));
            SurveyContract.View surveyView = view.get();
            if (surveyView != null)
                surveyView.showPrimarySurvey(survey);
        }
    }

    /**
     * Requires two questions with at least two options each, then answers the first with option 0
     * and the second with option 1 before showing the next survey.
     */
    void submitSecondAnswer() {
        List<Question> questions = survey.getQuestions();

        if (questions == null || questions.size() < 2)
            return;

        ArrayList<String> options = questions.get(0).getOptions();
        if (options == null || options.size() < 2) {
            return;
        }

        ArrayList<String> secondOptions = questions.get(1).getOptions();
        if (secondOptions == null || secondOptions.size() < 2) {
            return;
        }

        survey.getQuestions().get(0).setAnswer(survey.getQuestions().get(0).getOptions().get(0));
        survey.getQuestions().get(1).setAnswer(survey.getQuestions().get(1).getOptions().get(1));

        SurveyContract.View surveyView = view.get();

        if (surveyView != null)
            surveyView.showNextSurvey(survey);
    }

    void submitRateSurvey() {
        List<Question> questions = survey.getQuestions();

        // Option 0 is recorded for each question that has options, but the second is only set when
        // the first also had options.
        if (questions != null && questions.size() >= 2) {

            ArrayList<String> options = survey.getQuestions().get(0).getOptions();
            ArrayList<String> secondOptions = survey.getQuestions().get(1).getOptions();
            if (options != null && !options.isEmpty()) {
                survey.getQuestions().get(0).setAnswer(survey.getQuestions().get(0).getOptions().get(0));
                if (secondOptions != null && !secondOptions.isEmpty())
                    survey.getQuestions().get(1).setAnswer(survey.getQuestions().get(1).getOptions().get(0));
            }

        }
        // The rate event and the rate screen happen regardless of the question data, even with
        // fewer than two questions.
        survey.addRateEvent();

        SurveyContract.View surveyView = view.get();
        if (surveyView != null)
            surveyView.showRateSurvey(survey);
    }
}
