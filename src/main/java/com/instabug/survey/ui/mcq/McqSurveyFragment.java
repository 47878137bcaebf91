/*
 * Shows one multiple-choice question as a single-column scrolling grid backed by
 * McqOptionsAdapter. The question arrives serialized in the arguments under "question", is read in
 * onCreate and is bound once the view exists. Each tap writes the chosen option into the question
 * and tells the SurveyCallback. getAnswer reports the adapter's selection and shows a toast when
 * there is none.
 */
package com.instabug.survey.ui.mcq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.ui.fragment.QuestionFragment;
import com.instabug.survey.ui.fragment.SurveyCallback;

public class McqSurveyFragment extends QuestionFragment implements McqOptionsAdapter.OptionSelectListener {

    @VisibleForTesting
    protected GridView optionsGrid;
    @VisibleForTesting
    protected McqOptionsAdapter optionsAdapter;

    @Override
    protected int getLayout() {
        return R.layout.instabug_dialog_mcq_survey;
    }

    /**
     * The callback lives on the instance rather than in the bundle; setRetainInstance in onCreate
     * keeps this instance across configuration changes.
     */
    public static McqSurveyFragment newInstance(Question question, SurveyCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        McqSurveyFragment fragment = new McqSurveyFragment();
        fragment.setArguments(bundle);
        fragment.setCallback(callback);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
        // Subclasses read their extra arguments after this super call, once question is set.
        question = (Question) getArguments().getSerializable("question");
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        questionText = rootView.findViewById(R.id.instabug_text_view_question);
        optionsGrid = rootView.findViewById(R.id.instabug_survey_mcq_grid_view);

        setupViews();
    }

    private void setupViews() {
        // The options run down one column and scroll when they outgrow the dialog.
        optionsGrid.setNumColumns(1);
        optionsGrid.setVerticalScrollBarEnabled(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setFocusableInTouchMode(true);
        // bindQuestion uses questionText and optionsGrid, so initViews must already have found
        // them.
        bindQuestion(question);
    }

    /**
     * Each bind creates a new adapter. Its constructor already matches the answer exactly, and
     * selectOption then retries without case, which only changes the result when the case differs.
     */
    public void bindQuestion(Question question) {
        questionText.setText(question.getTitle());
        optionsAdapter = new McqOptionsAdapter(getActivity(), question, this);
        optionsGrid.setAdapter(optionsAdapter);

        optionsAdapter.selectOption(question.getAnswer());
    }

    /**
     * Null means no option is chosen, and the toast tells the user why.
     */
    @Override
    public String getAnswer() {
        if (optionsAdapter != null && optionsAdapter.getSelectedOption() != null) {
            return optionsAdapter.getSelectedOption();
        } else {
            Toast.makeText(getContext(), getString(R.string.instabug_str_error_survey_without_answer), Toast.LENGTH_SHORT).show();

            return null;
        }
    }

    /**
     * Subclasses override this to change what a tap does.
     */
    @Override
    public void onOptionSelected(View v, String option) {
        question.setAnswer(option);
        if (callback != null) {
            callback.onAnswerChanged(question);
        }
    }
}
