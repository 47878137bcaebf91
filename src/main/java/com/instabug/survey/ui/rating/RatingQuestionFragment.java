/*
 * Shows a question with a star RatingView and writes each rating change back to the question as a
 * whole-number string before calling the callback's onRatingAnswered. onCreate reads the question
 * from the arguments, initViews binds the views and registers this class as the rating listener,
 * and onViewCreated fills in the question text and any saved rating.
 */
package com.instabug.survey.ui.rating;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.ui.fragment.QuestionFragment;
import com.instabug.survey.ui.fragment.SurveyCallback;
import com.instabug.survey.ui.custom.RatingView;

public class RatingQuestionFragment extends QuestionFragment implements RatingView.RatingChangeListener {

    /**
     * Protected so subclasses can adjust its layout and set its rating directly.
     */
    protected RatingView ratingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        question = (Question) getArguments().getSerializable("question");
    }

    @Override
    protected void initViews(View container, Bundle savedInstanceState) {
        super.initViews(container, savedInstanceState);
        questionText = (TextView) container.findViewById(R.id.instabug_text_view_question);
        ratingBar = (RatingView) container.findViewById(R.id.ib_ratingbar);
        ratingBar.setOnRatingBarChangeListener(this);
    }

    private void showRating(Question question) {
        if (question.getAnswer() == null || question.getAnswer().isEmpty()) {
            return;
        }

        // A saved answer such as "3" is parsed to 3.0; an answer that is not a number makes
        // Float.valueOf throw NumberFormatException.
        ratingBar.setRating(Float.valueOf(question.getAnswer()), false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showQuestion(question);
    }

    private void showQuestion(Question question) {
        questionText.setText(question.getQuestionText());
        showRating(question);
    }

    @Override
    public String getAnswer() {
        // The cast truncates, so a rating of 3.5 is returned as "3".
        return String.valueOf((int) ratingBar.getRating());
    }

    @Override
    protected int getLayout() {
        return R.layout.instabug_star_rating_question;
    }


    public static RatingQuestionFragment newInstance(Question question, SurveyCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        RatingQuestionFragment ratingQuestionFragment = new RatingQuestionFragment();
        ratingQuestionFragment.setArguments(bundle);
        ratingQuestionFragment.setCallback(callback);
        return ratingQuestionFragment;
    }

    @Override
    public void onRatingChanged(RatingView rateTxt, float rating, boolean fromUser) {
        // A rating below 1 clears the answer to null, so zero stars counts as unanswered; a rating
        // of 4.0 is stored as "4".
        if (rating >= 1) {
            question.setAnswer((int) rating + "");
        } else {
            question.setAnswer((String) null);
        }
        if (callback != null) {
            callback.onRatingAnswered(question);
        }
    }
}
