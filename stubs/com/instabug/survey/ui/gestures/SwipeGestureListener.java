/*
 * Stands in for the survey SDK's swipe detector: turns a fling of at least 100 px into a swipe
 * left, right, up or down (whichever way it mostly went), and a single tap into a tap.
 */
package com.instabug.survey.ui.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface Listener {
        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        void onSwipeDown();

        void onTap();
    }

    private static final float MIN_DISTANCE = 100;

    private final Listener listener;

    public SwipeGestureListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        listener.onTap();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start == null || end == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= MIN_DISTANCE) {
            if (dx < 0) {
                listener.onSwipeLeft();
            } else {
                listener.onSwipeRight();
            }
        } else if (Math.abs(dy) >= MIN_DISTANCE) {
            if (dy < 0) {
                listener.onSwipeUp();
            } else {
                listener.onSwipeDown();
            }
        } else {
            return false;
        }
        return true;
    }
}
