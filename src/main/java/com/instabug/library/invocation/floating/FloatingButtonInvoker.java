/*
 * Shows a draggable round button over the current activity and passes taps to an invocation
 * listener. show() builds a FloatingContainer holding a FloatingButton and adds it to the
 * activity's decor view, while hide() detaches that container. The position fields, screen sizes
 * and layoutParams are shared with the inner button, which writes them as it moves, and they
 * persist across show calls. Once layoutParams exists, the next show rescales the saved position
 * to the new screen size instead of placing the button at its configured edge. reset() clears
 * layoutParams so the button is placed at its edge again.
 */
package com.instabug.library.invocation.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.instabug.library.Instabug;
import com.instabug.library.R;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.invocation.InvocationRequestListener;
import com.instabug.library.invocation.util.InstabugFloatingButtonEdge;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

public class FloatingButtonInvoker implements View.OnClickListener, FloatingLifecycle<Void> {

    /**
     * Left margin of the button in pixels; together with yPosition it is written by setPosition
     * and read by snapToEdge and MoveAnimator.
     */
    int xPosition;
    float density;
    /**
     * Null until the first placement; FloatingButton.setLayoutParams reassigns it, so it always
     * refers to the params last set on a button.
     */
    private FrameLayout.LayoutParams layoutParams;
    private int screenWidth;

    private FloatingContainer container;

    private int buttonSize;
    int yPosition = 0;
    private int screenHeight = 0;
    int realWidth = 0;
    int realHeight = 0;
    int orientation = 0;

    private InvocationRequestListener listener;

    /**
     * With these defaults the button starts on the right, and offset is used as its initial top
     * margin in pixels.
     */
    public static class FloatingButtonParams {
        public InstabugFloatingButtonEdge edge = InstabugFloatingButtonEdge.RIGHT;
        public int offset = 250;
    }

    public FloatingButtonInvoker(InvocationRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // If no activity is tracked, nothing is shown.
        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            addToActivity(currentActivity);
        }
    }

    @Override
    public void hide() {
        removeContainer();
    }

    private void addToActivity(final Activity activity) {
        container = new FloatingContainer(Instabug.getApplicationContext());

        orientation = activity.getResources().getConfiguration().orientation;
        density = activity.getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = new DisplayMetrics();

        // The previous screen size is kept so the rescale branch can compute the ratio between old
        // and new dimensions.
        int oldWidth = screenWidth;
        int oldHeight = screenHeight;

        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        // Real metrics include system decorations; below API 17 realWidth and realHeight keep
        // their earlier values, which start at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            realHeight = metrics.heightPixels;
            realWidth = metrics.widthPixels;
        }

        // 56 dp in pixels, e.g. density 2.0 gives 112.
        buttonSize = (int) (density * 56);

        final FloatingButton floatingButton = new FloatingButton(activity);

        ShapeDrawable backGround = new ShapeDrawable(new OvalShape());
        ShapeDrawable shadowBg = new ShapeDrawable(new OvalShape());

        shadowBg.getPaint().setColor(Instabug.getPrimaryColor());
        backGround.getPaint().setColor(Instabug.getPrimaryColor());

        Drawable[] layers = {shadowBg, backGround};

        LayerDrawable layerDrawable = new LayerDrawable(layers);

        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // The top layer is inset 2 px on every side, so the bottom layer shows as a 2 px ring
        // around it.
        layerDrawable.setLayerInset(1, 2, 2, 2, 2);

        floatingButton.setBackgroundDrawable(layerDrawable);

        Drawable drawable = activity.getResources().getDrawable(R.drawable.instabug_ic_floating_btn);
        assert drawable != null;

        floatingButton.setImageDrawable(drawable);
        floatingButton.setScaleType(ImageView.ScaleType.CENTER);

        // Layout params must be set before setPosition, because setPosition writes into the
        // layoutParams field and would fail while it is null.
        if (layoutParams == null) {
            if (InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().edge == InstabugFloatingButtonEdge.LEFT) {
                this.layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.LEFT);
                floatingButton.setLayoutParams(this.layoutParams);
                // An x of -10 places the button 10 px past the left edge; the right branch uses
                // screenWidth + 10.
                floatingButton.setPosition(-10, InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().offset);
            } else {
                this.layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.RIGHT);
                floatingButton.setLayoutParams(this.layoutParams);
                floatingButton.setPosition(screenWidth + 10, InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().offset);
            }


        } else {
            // Scale the previous position to the new screen size
            float xPercent = (float) (xPosition * screenWidth) / (float) oldWidth;
            // E.g. xPosition 300 with width going from 1080 to 1920 gives 300 * 1920 / 1080 =
            // 533.3, rounded to 533.
            float yPercent = (float) (yPosition * screenHeight) / (float) oldHeight;
            xPosition = Math.round(xPercent);
            yPosition = Math.round(yPercent);

            // Margins are set directly rather than through setPosition, so the landscape 48 dp
            // shift is not applied here before the snap animation takes over.
            layoutParams.leftMargin = xPosition;
            layoutParams.rightMargin = screenWidth - layoutParams.leftMargin;
            layoutParams.topMargin = yPosition;
            layoutParams.bottomMargin = screenHeight - layoutParams.topMargin;
            floatingButton.setLayoutParams(layoutParams);
            floatingButton.snapToEdge();
        }

        floatingButton.setOnClickListener(this);
        // This replaces the CENTER scale type set earlier, so CENTER_INSIDE is the one in effect.
        floatingButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        container.addView(floatingButton);

        ((FrameLayout) activity.getWindow().getDecorView()).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeContainer() {
        // Does nothing if the container was never created or is already detached.
        if (container != null && container.getParent() != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    public void reset() {
        hide();
        // Clearing layoutParams makes the following show take the first-placement branch.
        layoutParams = null;
        show();
    }

    /**
     * On Click listener.
     */
    @Override
    public void onClick(View v) {
        // The listener is notified first, then this invoker is recorded as the last one used.
        listener.onInvocationRequested();
        InvocationManager.getInstance().setLastUsedInvoker(this);
    }

    /**
     * Detects a downward fling that is mostly vertical.
     */
    static class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            // E.g. start (100,100) and end (150,250): horizontal 50 < 90 and downward 150 > 90, so
            // it counts; velocities are ignored.
            return Math.abs(end.getX() - start.getX()) < 90.0F && end.getY() - start.getY() > 90.0F;
        }
    }

    public class FloatingButton extends ImageButton {
        private long downTime;
        private float lastX;
        private float lastY;
        private boolean snapEnabled = true;
        private boolean isDragging = false;
        private GestureDetector gestureDetector;
        private MoveAnimator animator;

        public FloatingButton(Context context) {
            super(context);
            gestureDetector = new GestureDetector(context, new FlingListener());
            animator = new MoveAnimator();
            setId(R.id.instabug_floating_button);
        }

        @Override
        public void setLayoutParams(ViewGroup.LayoutParams params) {
            // Keeps the outer field in step with the button; params of any type other than
            // FrameLayout.LayoutParams throw ClassCastException.
            FloatingButtonInvoker.this.layoutParams = (FrameLayout.LayoutParams) params;
            super.setLayoutParams(params);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A detected fling snaps the button and skips the drag handling, including the update
            // of lastX and lastY.
            if (snapEnabled && gestureDetector.onTouchEvent(event)) {
                snapToEdge();
            } else {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis();
                    // Stopping the animation on touch keeps it from fighting the drag.
                    animator.stop();
                    isDragging = true;
                } else if (action == MotionEvent.ACTION_UP) {
                    // A short press counts as a click
                    if (System.currentTimeMillis() - downTime < 200L) {
                        performClick();
                    }
                    isDragging = false;
                    snapToEdge();
                } else if (action == MotionEvent.ACTION_MOVE && isDragging) {
                    // Deltas are measured from the raw coordinates of the previous event, stored
                    // below after every event.
                    moveBy(rawX - lastX, rawY - lastY);
                }
                lastX = rawX;
                lastY = rawY;
            }
            // Every event is consumed, so the click comes only from the performClick call above.
            return true;
        }

        /**
         * Animates the button to the nearest horizontal screen edge.
         */
        private void snapToEdge() {
            if (InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().edge
                    == InstabugFloatingButtonEdge.LEFT) {
                // A button at or past mid-width goes to the right side, otherwise to -10; y past
                // screenHeight - buttonSize is pulled up, e.g. height 1920 and size 112 turn y
                // 1850 into 1696.
                float targetX = xPosition >= screenWidth / 2.0F ? screenWidth - buttonSize + 10 : -10.0F;
                animator.start(targetX, yPosition > screenHeight - buttonSize ? screenHeight - buttonSize * 2 : yPosition);
            } else {
                // In the right-edge setting, the left target is buttonSize - 10 rather than -10.
                float targetX = xPosition >= screenWidth / 2.0F ? screenWidth + 10 : buttonSize - 10;
                animator.start(targetX, yPosition > screenHeight - buttonSize ? screenHeight - buttonSize * 2 : yPosition);
            }
        }

        void setPosition(int x, int y) {
            xPosition = x;
            yPosition = y;
            layoutParams.leftMargin = xPosition + 0;
            // The right margin mirrors the left, e.g. width 1080 and x 300 give 780.
            layoutParams.rightMargin = screenWidth - xPosition;
            // In landscape, shift by 48dp when the real display is wider than the usable width
            if (orientation == 2 && realWidth > screenWidth) {
                layoutParams.rightMargin = (int) (layoutParams.rightMargin + density * 48.0F);
            }
            layoutParams.topMargin = yPosition + 0;
            layoutParams.bottomMargin = screenHeight - yPosition;
            setLayoutParams(layoutParams);
        }

        void moveBy(float dx, float dy) {
            // A move that would bring y to 50 px or less is dropped entirely, including its
            // horizontal part.
            if (yPosition + dy > 50.0F) {
                setPosition((int) (xPosition + dx), (int) (yPosition + dy));
            }
            // While dragging no snap happens; otherwise it snaps only when the right margin is
            // within 50 px of zero and the top margin is within 250 px of mid-height.
            if (snapEnabled && !isDragging && Math.abs(layoutParams.rightMargin) < 50 && Math.abs(layoutParams.topMargin
                    - getContext().getResources().getDisplayMetrics().heightPixels / 2) < 250) {
                snapToEdge();
            }
        }

        /**
         * Moves the button towards a target position over 400 ms.
         */
        private class MoveAnimator implements Runnable {
            private float targetX;
            private float targetY;
            private long startTime;
            /**
             * Posting to the main looper keeps layout changes on the UI thread.
             */
            private Handler handler = new Handler(Looper.getMainLooper());

            private void start(float x, float y) {
                targetX = x;
                targetY = y;
                startTime = System.currentTimeMillis();
                handler.post(this);
            }

            @Override
            public void run() {
                if (FloatingButton.this.getParent() != null) {
                    // Each frame moves a fraction of the remaining distance from the current
                    // position, e.g. at 200 ms it covers half of what is left; at 400 ms progress
                    // is 1 and the button lands on the target.
                    float progress = Math.min(1.0F, (System.currentTimeMillis() - startTime) / 400.0F);
                    float dx = (targetX - xPosition) * progress;
                    float dy = (targetY - yPosition) * progress;
                    setPosition((int) (xPosition + dx), (int) (yPosition + dy));
                    // The animation reposts itself until progress reaches 1, and stops early once
                    // the button has no parent.
                    if (progress < 1.0F) {
                        handler.post(this);
                    }
                }
            }

            private void stop() {
                // Removes any pending frame so no further moves run.
                handler.removeCallbacks(this);
            }
        }
    }

    /**
     * The container that holds the floating button.
     */
    public static class FloatingContainer extends FrameLayout {

        /**
         * Instantiates a new Floating container.
         *
         * @param context the context
         */
        public FloatingContainer(Context context) {
            super(context);
        }
    }

}
