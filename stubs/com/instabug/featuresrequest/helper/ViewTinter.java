/*
 * Stands in for the feature-request SDK's tinting helper: a text view takes the colour as its text
 * colour; any other view has its background tinted, keeping the background's own alpha.
 */
package com.instabug.featuresrequest.helper;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

public class ViewTinter {

    public static void tint(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view.getBackground() != null) {
            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
