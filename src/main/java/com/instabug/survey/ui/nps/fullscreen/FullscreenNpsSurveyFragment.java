/*
 * Shows a survey's first NPS question full screen. It carries the survey and that question in its
 * arguments, turns on SurveyActivity's fullscreen mode and shows both buttons. A selected score is
 * written onto the survey's first question, and the survey is handed to replaceSurveyFragment
 * instead of a callback being told.
 */
package com.instabug.survey.ui.nps.fullscreen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.nps.NpsSurveyFragment;

import java.io.Serializable;

public class FullscreenNpsSurveyFragment extends NpsSurveyFragment {

    public static FullscreenNpsSurveyFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", (Serializable) survey.getQuestions().get(0));

        FullscreenNpsSurveyFragment fragment = new FullscreenNpsSurveyFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super, so question is already read from the same bundle.
        survey = (Survey) getArguments().getSerializable("survey");
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        ((SurveyActivity) getActivity()).setFullscreenMode(true);

        firstButton.setVisibility(View.VISIBLE);
        secondButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Adds nothing here, because the parent's onViewCreated already binds the question.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onScoreSelected(int score) {
        ((Question) survey.getQuestions().get(0)).setAnswer(String.valueOf(score));
        // The score is stored as a decimal string, the form the parent's bindQuestion parses back.
        replaceSurveyFragment(survey, false);
    }
}
