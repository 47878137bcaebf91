/*
 * Tests SurveyPresenter on a survey whose two questions each offer two options. A recording view
 * appends a short tag for every show call, so one string captures both which screens appeared and
 * in what order. The static SurveyGate flag chooses whether dispatch shows the second question. It
 * is reset after each test so that one test's setting cannot leak into the next.
 */
package com.instabug.survey.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;

import com.instabug.survey.models.Survey;
import com.instabug.survey.settings.SurveyGate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** The two-question custom survey: which question shows and which answers are picked. */
public class SurveyPresenterTest {

    /**
     * Shared log of view calls; a test can clear it with setLength(0) to check a second run on its
     * own.
     */
    private final StringBuilder shown = new StringBuilder();
    private final SurveyContract.View view = new SurveyContract.View() {
        public void showRateSurvey(Survey survey) { shown.append("rate"); }
        // The title parameter is not recorded, only the question text and both answers with no
        // separators; for example, "2:Rate us?SureLater".
        public void showSecondQuestion(String title, String question, String a1, String a2) { shown.append("2:" + question + a1 + a2); }
        public void showFirstQuestion(String title, String question, String a1, String a2) { shown.append("1:" + question + a1 + a2); }
        public void showSurvey(Survey survey) { shown.append("survey"); }
        public void showPrimarySurvey(Survey survey) { shown.append("primary"); }
        public void showNextSurvey(Survey survey) { shown.append("next"); }
        public Fragment getViewContext() { return null; }
    };

    private static Survey survey() throws Exception {
        return Survey.fromJson(new JSONObject("{\"surveys\":[{\"questions\":["
                + "{\"id\":1,\"type\":1,\"title\":\"Enjoying it?\",\"options\":[\"Yes\",\"No\"]},"
                + "{\"id\":2,\"type\":1,\"title\":\"Rate us?\",\"options\":[\"Sure\",\"Later\"]}]}]}")).get(0);
    }

    @After
    public void reset() {
        // SurveyGate holds static state, so without this reset the true value set in one test
        // would change dispatch in every later test.
        SurveyGate.setShouldShowSecondQuestion(false);
    }

    @Test
    public void firstQuestionAndItsAnswers() throws Exception {
        Survey survey = survey();
        SurveyPresenter presenter = new SurveyPresenter(view, survey);
        presenter.showFirstQuestion();
        assertEquals("1:Enjoying it?YesNo", shown.toString());

        // Picks the second option, "No", for the first question and then shows the primary survey,
        // so the log ends in "primary".
        presenter.submitFirstAnswer();
        assertEquals("No", survey.getQuestions().get(0).getAnswer());
        assertEquals("1:Enjoying it?YesNoprimary", shown.toString());
    }

    @Test
    public void dispatchShowsTheSecondQuestionOrPicksTheFirstAnswer() throws Exception {
        Survey survey = survey();
        // With the gate off, dispatch answers the first question with its first option, "Yes", and
        // shows the survey instead of asking anything.
        new SurveyPresenter(view, survey).dispatchQuestion();
        assertEquals("Yes", survey.getQuestions().get(0).getAnswer());
        assertEquals("survey", shown.toString());

        shown.setLength(0);
        // With the gate on, the same dispatch shows the second question and leaves the first
        // question's answer null.
        SurveyGate.setShouldShowSecondQuestion(true);
        Survey other = survey();
        new SurveyPresenter(view, other).dispatchQuestion();
        assertEquals("2:Rate us?SureLater", shown.toString());
        assertNull(other.getQuestions().get(0).getAnswer());
    }

    @Test
    public void rateAndSecondAnswersPickTheirOptions() throws Exception {
        Survey survey = survey();
        SurveyPresenter presenter = new SurveyPresenter(view, survey);
        // Answers the first question with "Yes" and the second with "Later", then shows the next
        // survey, which logs "next".
        presenter.submitSecondAnswer();
        assertEquals("Yes", survey.getQuestions().get(0).getAnswer());
        assertEquals("Later", survey.getQuestions().get(1).getAnswer());

        // Overwrites the second answer with "Sure", adds one survey event and shows the rate
        // survey; the full log reads "nextrate".
        presenter.submitRateSurvey();
        assertEquals("Sure", survey.getQuestions().get(1).getAnswer());
        assertEquals(1, survey.getSurveyEvents().size());
        assertEquals("nextrate", shown.toString());
    }

    @Test
    public void aSecondQuestionWithoutOptionsIsLeftUnanswered() throws Exception {
        Survey survey = Survey.fromJson(new JSONObject("{\"surveys\":[{\"questions\":["
                + "{\"id\":1,\"type\":1,\"title\":\"Enjoying it?\",\"options\":[\"Yes\",\"No\"]},"
                + "{\"id\":2,\"type\":1,\"title\":\"Rate us?\"}]}]}")).get(0);
        SurveyPresenter presenter = new SurveyPresenter(view, survey);
        presenter.submitSecondAnswer();
        presenter.submitRateSurvey();
        // With no options on the second question, neither call sets its answer. submitSecondAnswer
        // logs nothing here, so only "rate" remains.
        assertNull(survey.getQuestions().get(1).getAnswer());
        assertEquals("rate", shown.toString());
    }
}
