/*
 * Shows a survey's first multiple-choice question full screen. It carries both the Survey and that
 * question in its arguments, switches the host SurveyActivity to fullscreen mode, and shows both
 * buttons and a theme-matched fade overlay over the options. An option tap, or the user starting
 * to drag the options, hands the survey to replaceSurveyFragment, which moves on from this view. A
 * tapped answer is written onto the survey's first question, and no SurveyCallback is told.
 */
package com.instabug.survey.ui.mcq.fullscreen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.mcq.McqSurveyFragment;

import java.io.Serializable;

public class FullscreenMcqSurveyFragment extends McqSurveyFragment {

    private View fadeView;

    /**
     * Only the first question is shown. It is stored under "question" so the parent's onCreate can
     * read it, and survey is read from the same bundle afterwards.
     */
    public static FullscreenMcqSurveyFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", (Serializable) survey.getQuestions().get(0));

        FullscreenMcqSurveyFragment fragment = new FullscreenMcqSurveyFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super, so question is already set when survey is read.
        survey = (Survey) getArguments().getSerializable("survey");
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        fadeView = findViewById(R.id.survey_mcq_fade);

        ((SurveyActivity) getActivity()).setFullscreenMode(true);

        firstButton.setVisibility(View.VISIBLE);
        secondButton.setVisibility(View.VISIBLE);

        // Turns off the scroll bar that the parent's setupViews turned on; the fade overlay sits
        // over the options instead.
        optionsGrid.setEnabled(true);
        optionsGrid.setVerticalScrollBarEnabled(false);

        // The fade drawable follows the light or dark theme.
        if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
            fadeView.setBackgroundResource(R.drawable.survey_mcq_fade_light);
        } else {
            fadeView.setBackgroundResource(R.drawable.survey_mcq_fade_dark);
        }

        fadeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // SCROLL_STATE_TOUCH_SCROLL is reported when the user starts dragging the options, so the
        // first drag leaves this view; other scroll states do nothing.
        optionsGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    replaceSurveyFragment(survey, false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onOptionSelected(View v, String option) {
        ((Question) survey.getQuestions().get(0)).setAnswer(option);
        // The answer is stored on the survey's first question, which travels with the survey into
        // replaceSurveyFragment.
        replaceSurveyFragment(survey, false);
    }

}
