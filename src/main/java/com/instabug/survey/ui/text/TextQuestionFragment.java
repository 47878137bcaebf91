/*
 * Free-text survey question: a multi-line EditText shows the question, restores any saved answer
 * and stores every edit on the question before calling the callback's onTextAnswered. bindQuestion
 * puts text into the field right away but adds the text watcher only after 300 ms, so restoring a
 * saved answer does not count as an edit. onDestroyView removes the watcher again. getAnswer reads
 * the live field and treats blank text as no answer.
 */
package com.instabug.survey.ui.text;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.instabug.survey.R;
import com.instabug.survey.helpers.KeyboardUtils;
import com.instabug.survey.models.Question;
import com.instabug.survey.ui.fragment.QuestionFragment;
import com.instabug.survey.ui.fragment.SurveyCallback;

public class TextQuestionFragment extends QuestionFragment implements TextWatcher {

    protected EditText answerEdit;

    @Override
    protected int getLayout() {
        return R.layout.instabug_dialog_text_survey;
    }

    public static TextQuestionFragment newInstance(Question question, SurveyCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        TextQuestionFragment textQuestionFragment = new TextQuestionFragment();
        textQuestionFragment.setArguments(bundle);
        textQuestionFragment.setCallback(callback);
        return textQuestionFragment;
    }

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
        answerEdit = (EditText) container.findViewById(R.id.instabug_edit_text_answer);
        // The cast to RelativeLayout.LayoutParams requires the field's parent to be a
        // RelativeLayout; the bottom margin is 10 raw pixels.
        answerEdit.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.question_answer_text_height);
        ((RelativeLayout.LayoutParams) answerEdit.getLayoutParams()).bottomMargin = 10;
        setupAnswerField();
    }

    private void setupAnswerField() {
        // A multi-line answer box whose text starts at its top.
        answerEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        answerEdit.setGravity(Gravity.TOP | Gravity.START);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setFocusableInTouchMode(true);
        bindQuestion(question);
    }

    public void bindQuestion(Question question) {
        questionText.setText(question.getQuestionText());
        answerEdit.setHint(getContext().getString(R.string.instabug_str_hint_enter_your_answer));
        // The delay keeps the setText in fillAnswer, which runs right after this, from reaching
        // afterTextChanged and reporting a restored answer as a new edit.
        answerEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                answerEdit.addTextChangedListener(TextQuestionFragment.this);
            }
        }, 300);
        fillAnswer(question);
    }

    private void fillAnswer(Question question) {
        if (question.getAnswer() == null || question.getAnswer().isEmpty()) {
            return;
        }
        answerEdit.setText(question.getAnswer());
    }

    @Override
    public String getAnswer() {
        // Whitespace-only text returns null; any other text is returned untrimmed, so " hi " comes
        // back as " hi ".
        if (answerEdit.getText().toString().trim().equals("")) {
            return null;
        }
        return answerEdit.getText().toString();
    }

    public void focusAnswerField() {
        // Without an activity there is no window to show the keyboard in, so nothing is done.
        if (getActivity() == null) {
            return;
        }
        answerEdit.requestFocus();
        KeyboardUtils.showKeyboard(getActivity(), answerEdit);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the delayed addTextChangedListener in bindQuestion, which runs again each
        // time a view is created.
        answerEdit.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stores the raw text, including an empty string, whereas getAnswer returns null for blank
        // text.
        question.setAnswer(s.toString());
        if (callback != null) {
            callback.onTextAnswered(question);
        }
    }
}
