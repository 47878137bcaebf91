/*
 * Shows one NPS question through an NpsView, with the question read from the "question" argument
 * in onCreate. On bind, a stored answer is restored as the selected score. Each selected score is
 * stored on the question as a decimal string and reported through callback.onAnswerSelected.
 * getAnswer returns that string unchanged, or null if no score has been chosen.
 */
package com.instabug.survey.ui.nps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.widget.TextView;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.ui.custom.NpsView;
import com.instabug.survey.ui.fragment.QuestionFragment;
import com.instabug.survey.ui.fragment.SurveyCallback;

public class NpsSurveyFragment extends QuestionFragment implements NpsView.ScoreSelectionListener {
    private NpsView npsView;

    public static NpsSurveyFragment newInstance(Question question, SurveyCallback callback) {
        NpsSurveyFragment fragment = new NpsSurveyFragment();

        Bundle args = new Bundle();
        args.putSerializable("question", question);
        fragment.setArguments(args);
        fragment.setCallback(callback);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
        question = (Question) getArguments().getSerializable("question");
    }

    @Override
    protected int getLayout() {
        return R.layout.instabug_dialog_nps_survey;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        questionText = rootView.findViewById(R.id.instabug_text_view_question);
        npsView = rootView.findViewById(R.id.instabug_survey_nps_layout);
        // Score selections come back to this fragment through onScoreSelected.
        npsView.setOnSelectionListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindQuestion(question);
    }

    @VisibleForTesting
    void bindQuestion(Question question) {
        questionText.setText(question.getTitle());

        // Stored answers are the decimal strings written by onScoreSelected, so "9" restores score
        // 9. A non-numeric answer makes parseInt throw NumberFormatException.
        if (question.getAnswer() != null && question.getAnswer().length() > 0) {
            npsView.setScore(Integer.parseInt(question.getAnswer()));
        }
    }

    @Override
    public String getAnswer() {
        // Returns the stored string unchecked; null means no score has been chosen.
        return question.getAnswer();
    }

    @Override
    public void onScoreSelected(int score) {
        question.setAnswer(String.valueOf(score));
        // Relies on a callback having been set, as newInstance does.
        callback.onAnswerSelected(question);
    }
}
