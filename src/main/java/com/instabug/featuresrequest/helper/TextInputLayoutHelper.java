/*
 * Recolors parts of a support-library TextInputLayout that have no public setters, by reaching its
 * private members through reflection. setFocusedColor replaces the focused hint color, forces the
 * label to refresh, and then resets the error text color. setErrorTextColor writes a color
 * straight into the error TextView's current-text-color field. Any reflection failure is caught
 * and printed, and the steps that had not run yet are skipped.
 */
package com.instabug.featuresrequest.helper;

import android.content.res.ColorStateList;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.instabug.featuresrequest.R;
import com.instabug.library.Instabug;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TextInputLayoutHelper {

    public static void setFocusedColor(TextInputLayout inputLayout, int mHintColor) {
        try {
            // Set the focused hint color
            Field fHintTextColor = inputLayout.getClass().getDeclaredField("focusedTextColor");
            fHintTextColor.setAccessible(true);
            // A state list with one empty state matches every state, so the hint shows mHintColor
            // whatever the view's state.
            ColorStateList textColorHints = new ColorStateList(new int[][]{new int[]{}}, new int[]{mHintColor});
            fHintTextColor.set(inputLayout, textColorHints);

            // Now we have to update the label state as well
            Method updateLabelState = inputLayout.getClass().getDeclaredMethod("updateLabelState",boolean.class);
            updateLabelState.setAccessible(true);
            // Passing true makes the label state refresh animate.
            updateLabelState.invoke(inputLayout, true);

            // Keep the error text in the add-comment error color
            setErrorTextColor(inputLayout, ContextCompat.getColor(Instabug.getApplicationContext(),R.color.ib_fr_add_comment_error));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setErrorTextColor(TextInputLayout inputLayout, int mHintColor) {
        try {
            // The fields are looked up on TextInputLayout.class and TextView.class themselves, so
            // an instance of a subclass still resolves them.
            // Support design 28 keeps the error view in the layout's indicator view controller
            Field indicator = TextInputLayout.class.getDeclaredField("indicatorViewController");
            indicator.setAccessible(true);
            Object indicatorViewController = indicator.get(inputLayout);
            Field mErrorView = indicatorViewController.getClass().getDeclaredField("errorView");
            mErrorView.setAccessible(true);
            TextView errorView = (TextView) mErrorView.get(indicatorViewController);
            Field defaultColor = TextView.class.getDeclaredField("mCurTextColor");
            defaultColor.setAccessible(true);
            defaultColor.set(errorView, mHintColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
