/*
 * Stands in for the survey SDK's NPS bar: a row of the scores 0 to 10. Tapping a score selects it
 * (drawn in the primary colour) and tells the listener.
 */
package com.instabug.survey.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instabug.library.Instabug;

public class NpsView extends LinearLayout {

    public interface ScoreSelectionListener {
        void onScoreSelected(int score);
    }

    private ScoreSelectionListener listener;

    public NpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int score = 0; score <= 10; score++) {
            final int value = score;
            TextView cell = new TextView(context);
            cell.setText(String.valueOf(score));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 24, 0, 24);
            cell.setOnClickListener(view -> {
                setScore(value);
                if (listener != null) {
                    listener.onScoreSelected(value);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnSelectionListener(ScoreSelectionListener listener) {
        this.listener = listener;
    }

    public void setScore(int score) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView cell = (TextView) getChildAt(i);
            cell.setSelected(i == score);
            cell.setBackgroundColor(i == score ? Instabug.getPrimaryColor() : Color.TRANSPARENT);
            cell.setTextColor(i == score ? Color.WHITE : Color.GRAY);
        }
    }
}
