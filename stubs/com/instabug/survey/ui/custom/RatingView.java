/*
 * Stands in for the survey SDK's star rating bar: five stars; tapping the n-th rates n. The listener
 * hears of ratings the user gives, not of ones set from code.
 */
package com.instabug.survey.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instabug.library.Instabug;

public class RatingView extends LinearLayout {

    public interface RatingChangeListener {
        void onRatingChanged(RatingView ratingView, float rating, boolean fromUser);
    }

    private RatingChangeListener listener;
    private float rating;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int star = 1; star <= 5; star++) {
            final int value = star;
            TextView cell = new TextView(context);
            cell.setText("\u2605");
            cell.setTextSize(32);
            cell.setTextColor(Color.LTGRAY);
            cell.setOnClickListener(view -> setRating(value, true));
            addView(cell);
        }
    }

    public void setOnRatingBarChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating, boolean fromUser) {
        this.rating = rating;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Instabug.getPrimaryColor() : Color.LTGRAY);
        }
        if (fromUser && listener != null) {
            listener.onRatingChanged(this, rating, true);
        }
    }
}
