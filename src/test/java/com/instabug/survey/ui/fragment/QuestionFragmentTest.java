/*
 * Robolectric tests for the survey question pages, built from a two-question survey parsed from
 * JSON: a type-3 question followed by a type-0 question. The first test hosts an NpsSurveyFragment
 * in a SurveyActivity started without a survey and records the question its callback hands back.
 * The second test starts the activity with the survey and follows it from the full-screen score
 * page to the text page. Between those steps it pumps the main looper so posted page changes run.
 * It then checks that each answer lands on the survey's own Question objects.
 */
package com.instabug.survey.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.SurveyPageType;
import com.instabug.survey.ui.nps.NpsSurveyFragment;
import com.instabug.survey.ui.nps.fullscreen.FullscreenNpsSurveyFragment;
import com.instabug.survey.ui.text.TextQuestionFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Question pages show their question and hand back the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionFragmentTest {

    /**
     * Each call parses a fresh Survey, so answers written in one test never show up in another.
     */
    private static Survey survey() throws Exception {
        return Survey.fromJson(new JSONObject("{\"surveys\":[{\"type\":1,\"questions\":["
                + "{\"id\":1,\"type\":3,\"title\":\"How likely are you to recommend us?\"},"
                + "{\"id\":2,\"type\":0,\"title\":\"What should we improve?\"}]}]}")).get(0);
    }

    private static SurveyActivity open(Survey survey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class);
        // With a null survey the extra is left off, and the activity starts empty; it is then only
        // a host for the fragment container.
        if (survey != null) {
            intent.putExtra("survey", survey);
        }
        return Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
    }

    /**
     * Returns whatever fragment currently fills the container, which is how the tests see the page
     * change after an answer.
     */
    private static Fragment page(SurveyActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);
    }

    @Test
    public void npsDialogReturnsTheTappedScore() throws Exception {
        Question question = survey().getQuestions().get(0);
        // A one-slot array, because the anonymous callback can only capture effectively final
        // locals; the array lets it hand the answered question out to the test.
        Question[] answered = new Question[1];
        SurveyActivity activity = open(null);
        NpsSurveyFragment fragment = NpsSurveyFragment.newInstance(question, new SurveyCallback() {
            public void onAnswerSelected(Question q) { answered[0] = q; }
            public void onTextAnswered(Question q) { }
            public void onAnswerChanged(Question q) { }
            public void onRatingAnswered(Question q) { }
        });
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.instabug_fragment_container, fragment).commitNow();

        TextView text = fragment.getView().findViewById(R.id.instabug_text_view_question);
        assertEquals("How likely are you to recommend us?", text.getText().toString());
        ViewGroup scores = fragment.getView().findViewById(R.id.instabug_survey_nps_layout);
        // The test relies on the child at index n carrying score n: a click on index 7 must yield
        // the answer "7".
        scores.getChildAt(7).performClick();

        assertSame(question, answered[0]);
        // The fragment reports the picked score as text, and the tapped child is marked selected.
        assertEquals("7", fragment.getAnswer());
        assertTrue(scores.getChildAt(7).isSelected());
    }

    @Test
    public void surveyMovesFromItsFirstQuestionToTheNextAndKeepsTheAnswers() throws Exception {
        Survey survey = survey();
        SurveyActivity activity = open(survey);
        // For a survey opened through the intent, the first question is shown on the full-screen
        // variant of the score page.
        FullscreenNpsSurveyFragment first = (FullscreenNpsSurveyFragment) page(activity);
        assertEquals("How likely are you to recommend us?",
                ((TextView) first.getView().findViewById(R.id.instabug_text_view_question)).getText().toString());

        ((ViewGroup) first.getView().findViewById(R.id.instabug_survey_nps_layout)).getChildAt(9).performClick();
        // The click posts the move to the next page; idling runs it before the assertions read the
        // survey and the container.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("9", survey.getQuestions().get(0).getAnswer());
        assertEquals(SurveyPageType.PRIMARY, activity.getPageType());
        TextQuestionFragment second = (TextQuestionFragment) page(activity);
        // Lets main-thread tasks that are due within 300 ms run before the answer is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((EditText) second.getView().findViewById(R.id.instabug_edit_text_answer)).setText("Battery life");
        assertEquals("Battery life", second.getAnswer());
        // The typed text reaches the survey's own question with no submit call, so the answer
        // follows the edit field as it changes.
        assertEquals("Battery life", survey.getQuestions().get(1).getAnswer());
    }
}
