/*
 * Stands in for the survey SDK's page touch handler: on a full-screen page, lifting a finger after
 * dragging it up by more than a quarter of the page's height moves on to the next page, once per
 * gesture (reset starts over). ignoreDrag leaves the touch alone.
 */
package com.instabug.survey.ui.gestures;

import android.view.MotionEvent;
import android.view.View;

public class TouchHandler {

    public interface NavigationListener {
        void goNext();

        void goPrevious();
    }

    private static float downY = Float.NaN;

    public static void handleTouch(View view, MotionEvent event, boolean fullScreen, boolean ignoreDrag,
                                   NavigationListener listener) {
        if (!fullScreen || ignoreDrag) {
            return;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean draggedUp = !Float.isNaN(downY) && downY - event.getRawY() > view.getHeight() / 4f;
            downY = Float.NaN;
            if (draggedUp) {
                listener.goNext();
            }
        }
    }

    public static void reset() {
        downY = Float.NaN;
    }
}
