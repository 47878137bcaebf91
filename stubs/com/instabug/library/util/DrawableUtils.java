/*
 * Stands in for the SDK's drawable helper: fills a view's background with a colour, keeping the
 * shape of a shape background.
 */
package com.instabug.library.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class DrawableUtils {

    public static void setColor(View view, int color) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }
}
