/*
 * Shows the closing thank-you screen of a survey, built from its first question: a tinted thanks
 * image, a title and a message that animate in once the title has been laid out. The submit button
 * is unhooked and removed. Touches are swallowed unless SurveyGate allows rate-us and the survey
 * has app store rating enabled. The answer is whatever the question already holds. The texts are
 * set again on every resume, from the survey's thank-you title and message, falling back to a
 * string resource and to the question's own text.
 */
package com.instabug.survey.ui.rateus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.instabug.library.Instabug;
import com.instabug.library.util.Colorizer;
import com.instabug.survey.R;
import com.instabug.survey.settings.SurveyGate;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.fragment.QuestionFragment;
import com.instabug.survey.ui.fragment.SurveyCallback;

public class RateUsFragment extends QuestionFragment {

    private TextView titleText;
    private ImageView thanksImage;

    public static RateUsFragment newInstance(Survey survey, SurveyCallback callback) {
        Bundle bundle = new Bundle();
        RateUsFragment rateUsFragment = new RateUsFragment();
        // Only the first question is stored, so a survey with an empty question list makes get(0)
        // throw IndexOutOfBoundsException here.
        bundle.putSerializable("question", survey.getQuestions().get(0));
        rateUsFragment.setArguments(bundle);
        rateUsFragment.setCallback(callback);
        return rateUsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as question alive across configuration changes
        // instead of rebuilding the fragment.
        setRetainInstance(true);

        // Reads back the object that newInstance stored under the same "question" key.
        question = (Question) getArguments().getSerializable("question");
    }

    @Override
    protected void initViews(View container, Bundle savedInstanceState) {
        super.initViews(container, savedInstanceState);
        questionText = (TextView) container.findViewById(R.id.txt_rate_us_question);
        titleText = (TextView) container.findViewById(R.id.txt_rate_us_title);

        thanksImage = (ImageView) container.findViewById(R.id.instabug_img_thanks);

        ImageView ibImgThanks = (ImageView) findViewById(R.id.instabug_img_thanks);
        ibImgThanks.setColorFilter(Instabug.getPrimaryColor());
        // The background drawable is tinted with the primary color so it matches the color filter
        // on the image and the title text.
        ibImgThanks.setBackgroundDrawable(Colorizer.getPrimaryColorTintedDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_thanks_background)));

        titleText.setTextColor(Instabug.getPrimaryColor());

        //disable submit for rate us
        submitButton.setOnClickListener(null);
        // GONE also removes the button from layout, so it takes up no space.
        submitButton.setVisibility(View.GONE);

        startAnimations();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so the superclass touch handling never runs while
        // rate-us is gated off or store rating is disabled.
        if (!SurveyGate.canShowRateUs() || !survey.isAppStoreRatingEnabled()) {
            return true;
        }
        return super.onTouch(v, event);
    }

    @Override
    public String getAnswer() {
        return question.getAnswer();
    }

    @Override
    public void onResume() {
        super.onResume();
        showThankYouText();
    }

    /**
     * Called from onResume, so a title or message that changes on the survey shows up each time
     * the screen returns.
     */
    void showThankYouText() {
        if (survey.getThankYouTitle() != null) {
            titleText.setText(survey.getThankYouTitle());
        } else {
            titleText.setText(R.string.instabug_custom_survey_thanks_title);
        }
        if (survey.getThankYouMessage() != null) {
            questionText.setText(survey.getThankYouMessage());
        } else {
            questionText.setText(question.getQuestionText());
        }


    }

    private void startAnimations() {

        final Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fade_in_scale);
        final Animation flyInTitle = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);
        final Animation flyInQuestion = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);

        // Staggers the entrances: the image fades in at once, the title flies in after 300 ms and
        // the question after 400 ms.
        flyInTitle.setStartOffset(300);
        flyInQuestion.setStartOffset(400);

        // Waits for a layout pass so the views have their sizes before animating.
        titleText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the animations run once; otherwise every
                // later layout would restart them.
                titleText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                thanksImage.startAnimation(fadeIn);
                titleText.startAnimation(flyInTitle);
                questionText.startAnimation(flyInQuestion);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.survey_rate_us_fragment;
    }
}
