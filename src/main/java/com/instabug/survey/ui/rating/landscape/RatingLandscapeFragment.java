/*
 * Variant of the rating question that works on the whole survey: it reads the survey and its first
 * question from the arguments, shows the toolbar and the close and submit buttons, and tightens
 * the rating bar margins in landscape. Any rating change is stored on the survey's first question
 * and handed to replaceSurveyFragment(survey, false) instead of a callback; newInstance sets no
 * callback.
 */
package com.instabug.survey.ui.rating.landscape;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.rating.RatingQuestionFragment;
import com.instabug.survey.ui.custom.RatingView;

public class RatingLandscapeFragment extends RatingQuestionFragment {

    public static RatingLandscapeFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", survey.getQuestions().get(0));
        RatingLandscapeFragment ratingFragment = new RatingLandscapeFragment();
        ratingFragment.setArguments(bundle);
        return ratingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the superclass has read the question, so both fields are set before initViews
        // uses them.
        survey = (Survey) getArguments().getSerializable("survey");
    }

    @Override
    protected void initViews(View container, Bundle savedInstanceState) {
        super.initViews(container, savedInstanceState);
        ((SurveyActivity) getActivity()).setToolbarVisible(true);
        closeButton.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        if(OrientationUtils.isInLandscape(getActivity())){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
            // Margins are raw pixels, 8 at the top and 8 at the bottom, and are applied only in
            // landscape.
            params.setMargins(0,8,0,8);
            ratingBar.setLayoutParams(params);
            ratingBar.requestLayout();
        }
    }

    @Override
    public void onRatingChanged(RatingView rateTxt, float rating, boolean fromUser) {
        ratingBar.setRating(rating, false);
        // Unlike the parent, a rating of 0 is stored as "0" rather than cleared to null, and it is
        // written onto the survey's own question list, which replaceSurveyFragment then receives.
        survey.getQuestions().get(0).setAnswer(String.valueOf((int) rating));
        replaceSurveyFragment(survey, false);
    }
}
