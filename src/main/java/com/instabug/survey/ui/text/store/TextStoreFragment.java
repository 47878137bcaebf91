/*
 * Text question variant used inside SurveyActivity for store-rating surveys. It reads the survey
 * from the arguments, shows the toolbar and the close and submit buttons, and makes the answer
 * field a button. A tap on the field calls replaceSurveyFragment(survey, true), and other clicks
 * go to the superclass. A store-rating survey is replaced at once while its views are being set
 * up. Neither factory sets a callback.
 */
package com.instabug.survey.ui.text.store;

import android.os.Bundle;
import android.view.View;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.text.TextQuestionFragment;

public class TextStoreFragment extends TextQuestionFragment implements View.OnClickListener {

    public static TextStoreFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        // Uses the survey's first question, so an empty question list throws here;
        // newInstanceWithQuestion lets the caller choose the question instead.
        bundle.putSerializable("question", survey.getQuestions().get(0));
        TextStoreFragment textFragment = new TextStoreFragment();
        textFragment.setArguments(bundle);
        return textFragment;

    }

    public static TextStoreFragment newInstanceWithQuestion(Survey survey, Question question) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", question);
        TextStoreFragment textFragment = new TextStoreFragment();
        textFragment.setArguments(bundle);
        return textFragment;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = (Survey) getArguments().getSerializable("survey");
    }

    @Override
    protected void initViews(View container, Bundle savedInstanceState) {
        super.initViews(container, savedInstanceState);
        ((SurveyActivity) getActivity()).setToolbarVisible(true);
        // Without focus the field never opens the keyboard, so a tap reaches onClick instead.
        answerEdit.setFocusable(false);
        submitButton.setOnClickListener(this);
        answerEdit.setOnClickListener(this);
        closeButton.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        // Store-rating surveys skip this screen and move on during initViews.
        if (survey.isStoreRatingSurvey()) {
            replaceSurveyFragment(survey, true);
        }
    }

    @Override
    public void onClick(View v) {
        // The id check tells the answer field apart from the submit button, which shares this
        // listener.
        if (v.getId() == R.id.instabug_edit_text_answer) {
            replaceSurveyFragment(survey, true);
        } else {
            super.onClick(v);
        }
    }

}
