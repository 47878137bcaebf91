/*
 * Turns raw touch events from an activity into recorded user steps. Taps come from comparing the
 * down and up positions, while double taps, long presses, flings and pinches come from Android's
 * gesture and scale detectors. Each gesture ends in recordAction, which hit-tests the target
 * activity's decor view at the given coordinates to find the touched view; for flings it then
 * climbs to a scrollable or swipeable container. Depending on which features are enabled, it adds
 * a text user step and asks the visual inspector to build a visual step through a callback. A
 * single lazily created instance holds the detectors and the last down coordinates that are shared
 * between calls.
 */
package com.instabug.library.gestures;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.NavigationMenuItemView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SwitchCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsSeekBar;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.instabug.library.Feature;
import com.instabug.library.FeaturesManager;
import com.instabug.library.Instabug;
import com.instabug.library.model.UserStep;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.tracking.UserStepsTracker;
import com.instabug.library.util.StringUtility;
import com.instabug.library.visualusersteps.ViewStepInfo;
import com.instabug.library.visualusersteps.ViewTypeHelper;
import com.instabug.library.visualusersteps.VisualUserStepsInspector;
import com.instabug.library.visualusersteps.VisualUserStepsManager;

public class GestureTracker {

    /**
     * Fed every event in onTouchEvent. Its listener reports double taps, long presses and flings.
     */
    private final GestureDetector gestureDetector;
    /**
     * Reports the start of a pinch through ScaleListener.
     */
    private final ScaleGestureDetector scaleDetector;
    /**
     * Set on ACTION_DOWN and read on the next ACTION_UP. These are event-local coordinates from
     * getX/getY, not raw screen ones.
     */
    private float downX, downY;
    /**
     * Largest allowed difference, on each axis separately, between down and up for a touch to
     * count as a tap. For example, down at (100,100) and up at (250,180) differ by 150 and 80, so
     * it is a tap; up at (320,100) differs by 220 on x, so it is not.
     */
    private int touchSlop = 200;

    private static GestureTracker instance;

    private GestureTracker() {
        gestureDetector = new GestureDetector(Instabug.getApplicationContext(), new GestureListener());
        scaleDetector = new ScaleGestureDetector(Instabug.getApplicationContext(), new ScaleListener());
    }

    /**
     * Creates the tracker on the first call. The constructor reads Instabug's application context,
     * so that context must be available by then.
     */
    public static GestureTracker getInstance() {
        if (instance == null) {
            instance = new GestureTracker();
        }
        return instance;

    }

    /**
     * Every event goes to the raw tap check and to both detectors. One touch sequence can
     * therefore yield a TAP here and also a DOUBLE_TAP or LONG_PRESS from the detector.
     */
    public void onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        gestureDetector.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
    }

    private void handleTouch(MotionEvent ev) {
        // Compares the unmasked action, so secondary-pointer downs and ups carry other values and
        // fall through untouched.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
            }
            break;

            case MotionEvent.ACTION_UP: {
                float upX = ev.getX();
                float upY = ev.getY();

                // The slop test uses local coordinates, but the tap itself is recorded at the
                // event's raw position inside recordGesture.
                if (isWithinSlop(downX, upX, downY, upY)) {
                    recordGesture(UserStep.StepType.TAP, ev);
                }
            }
            break;

        }
    }


    /**
     * Inclusive on both axes: a difference exactly equal to touchSlop still passes.
     */
    private boolean isWithinSlop(float downX, float upX, float downY, float upY) {
        return !(Math.abs(downX - upX) > touchSlop) && !(Math.abs(downY - upY) > touchSlop);
    }


    private void recordGesture(UserStep.StepType gestureType, MotionEvent ev) {
        // onFling may pass a null start event when there was no earlier down. In that case nothing
        // is recorded.
        if (ev == null) return;
        // Raw coordinates are truncated to int before the hit test.
        recordAction(gestureType, (int) ev.getRawX(), (int) ev.getRawY());

    }

    /**
     * Returns without recording when the tracking delegate has no target activity or when no view
     * contains the point.
     */
    @VisibleForTesting
    void recordAction(UserStep.StepType gestureType, float x, float y) {
        final Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        if (activity == null) return;
        View viewUnderTouch = findViewAt(activity, x, y);
        if (viewUnderTouch == null) return;
        UserStep.StepType actionType = gestureType;
        // A fling's target is the nearest scrollable or swipeable view, either the touched view
        // itself or one of its ancestors. A scrollable target becomes SCROLL and a swipeable one
        // becomes SWIPE. If neither exists, nothing is recorded.
        if (gestureType == UserStep.StepType.FLING) {
            // we should find the target (scrollable or swipeable or view).
            ViewTarget target = findTargetView(viewUnderTouch);
            if (target == null) return;
            viewUnderTouch = target.view;
            if (target.scrollType == ViewTarget.ScrollType.SCROLLABLE) {
                actionType = UserStep.StepType.SCROLL;
            } else if (target.scrollType == ViewTarget.ScrollType.SWIPEABLE) {
                actionType = UserStep.StepType.SWIPE;
            }
        }
        // Text is only taken from TextView and its subclasses. It stays null for every other view.
        String viewText = null;
        if (viewUnderTouch instanceof TextView) {
            viewText = getViewText(viewUnderTouch);
        }
        if (viewUnderTouch != null) {
            // Null when the view has no id or the id has no resource entry.
            String resourceName = getResourceName(activity, viewUnderTouch.getId());

            // The text user step uses the action type as decided so far, before the MOVE, ENABLE
            // and DISABLE adjustments below. Those adjustments only affect the visual step.
            if (isUserStepsEnabled()) {
                String description = StepDescriptionBuilder.build(
                        actionType,
                        viewUnderTouch.getClass().getName(),
                        resourceName,
                        viewText,
                        activity.getClass().getName());
                UserStepsTracker.getInstance().addUserStep(
                        actionType,
                        description,
                        viewUnderTouch.getClass().getName(),
                        viewText,
                        activity.getClass().getName()
                );
            }

            if (isReproStepsEnabled()) {
                // MOVE is overridden in turn when the view is also a CompoundButton, because that
                // check runs next.
                if (ViewTypeHelper.isMovableView(viewUnderTouch)) {
                    actionType = UserStep.StepType.MOVE;
                }

                if (viewUnderTouch instanceof CompoundButton) {
                    // Reads the state at the time of recording: a checked button yields DISABLE
                    // and an unchecked one yields ENABLE.
                    if (((CompoundButton) viewUnderTouch).isChecked()) {
                        actionType = UserStep.StepType.DISABLE;
                    } else {
                        actionType = UserStep.StepType.ENABLE;
                    }
                }

                // Final copies are captured by the listener, which may run after this method has
                // returned.
                final String activityName = activity.getClass().getSimpleName();
                final View capturedView = viewUnderTouch;
                final UserStep.StepType capturedAction = actionType;

                VisualUserStepsInspector.getInstance().inspectView(viewUnderTouch, new VisualUserStepsInspector.OnViewInspectedListener() {
                    @Override
                    public void onViewInspected(ViewStepInfo generatedStep) {
                        // A null inspection result produces no visual step.
                        if (generatedStep != null) {
                            // focusable text fields are not recorded as steps
                            if (capturedView instanceof EditText) {
                                if (!capturedView.isFocusable()) {
                                    VisualUserStepsManager.getInstance().addVisualUserStep(capturedAction, activityName, generatedStep.getViewName(), generatedStep.getViewDetails());
                                }
                            } else {
                                VisualUserStepsManager.getInstance().addVisualUserStep(capturedAction, activityName, generatedStep.getViewName(), generatedStep.getViewDetails());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * RecyclerView and TabLayout are matched by exact class name. Subclasses of those two
     * therefore do not count, whereas the instanceof checks also accept subclasses.
     */
    private boolean isScrollable(View view) {
        return (view instanceof ScrollView) ||
                (view instanceof HorizontalScrollView) ||
                (view instanceof GridView) ||
                (view instanceof ListView) ||
                (view instanceof WebView) ||
                (view instanceof NestedScrollView) ||
                (view.getClass().getName().equals("android.support.v7.widget.RecyclerView")) ||
                (view.getClass().getName().equals("android.support.design.widget.TabLayout"));
    }

    private boolean isSwipeable(View view) {
        return (view instanceof SwitchCompat) ||
                (view instanceof AbsSeekBar) ||
                (view instanceof ViewPager);
    }

    /**
     * Returns null unless getText() is a plain String, so styled or spanned text is not recorded.
     * If StringUtility.trimString(text, 15) returns something shorter than the text, "..." is
     * appended to the trimmed result.
     */
    @Nullable
    private String getViewText(View view) {
        TextView textView = (TextView) view;
        String viewText = null;
        if (textView.getText() instanceof String) {
            viewText = (String) textView.getText();
            String trimmedText = StringUtility.trimString(viewText, 15);
            if (trimmedText.length() < viewText.length()) {
                viewText = trimmedText + "...";
            }
        }
        return viewText;
    }


    private boolean isUserStepsEnabled() {
        return FeaturesManager.getInstance().getFeatureState(Feature.TRACK_USER_STEPS) == Feature.State.ENABLED;
    }

    private boolean isReproStepsEnabled() {
        return FeaturesManager.getInstance().getFeatureState(Feature.REPRO_STEPS) == Feature.State.ENABLED;
    }

    /**
     * Yields null for View.NO_ID, for a null context or resources, and for ids the resources
     * cannot resolve.
     */
    private static String getResourceName(Context context, int resourceId) {
        try {
            return resourceId == View.NO_ID || context == null || context.getResources() == null ? null
                    : context.getResources().getResourceEntryName(resourceId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }


    @VisibleForTesting
    View findViewAt(Activity activity, float x, float y) {
        // The search starts at the window's decor view, with coordinates truncated to int.
        return findTouchedView(activity.getWindow().getDecorView(), (int) x, (int) y);
    }

    /**
     * Returns the deepest visible view whose window bounds contain the point, or null when the
     * point lies outside viewToSearch. The bounds test includes the right and bottom edges.
     */
    private View findTouchedView(View viewToSearch, int x, int y) {

        int[] viewLocation = new int[2];
        viewToSearch.getLocationInWindow(viewLocation);

        if (y < viewLocation[1] || x < viewLocation[0] ||
                y > viewLocation[1] + viewToSearch.getHeight() || x > viewLocation[0] + viewToSearch.getWidth()
                ) {
            return null;
        }

        // Composite views such as tab layouts and navigation items are treated as leaves, so the
        // item view itself is returned rather than an inner icon or label.
        if (viewToSearch instanceof ViewGroup && !isCompositeView(viewToSearch)) {
            ViewGroup viewGroup = (ViewGroup) viewToSearch;
            View result = null;
            // Children are scanned from last to first, so the child drawn on top wins when
            // siblings overlap. Children that are not VISIBLE are skipped.
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                if (child instanceof ViewGroup) {
                    result = findTouchedView(child, x, y);
                } else {
                    // For a leaf child the recursive call returns either that child or null.
                    result = findTouchedView(child, x, y);
                    if (result != null) {
                        result = child;
                    }
                }
                if (result != null) {
                    break;
                }
            }
            if (result != null) {
                return result;
            }
        }
        // When no visible child contains the point, the group itself is the touched view.
        return viewToSearch;
    }

    /**
     * Checks the view itself before any of its ancestors, and scrollable before swipeable.
     */
    private ViewTarget findTargetView(View view) {
        if (isScrollable(view)) {
            return ViewTarget.forScrollable(view);
        } else if (isSwipeable(view)) {
            return ViewTarget.forSwipeable(view);
        } else {
            // we should iterate over the parents and search for a scrollable or swipeable one
            return findScrollableParent(view);
        }
    }

    /**
     * Climbs while the parent is a ViewGroup. It stops with null at the first non-ViewGroup
     * parent, such as the window's root, and returns the nearest matching ancestor if one is
     * found.
     */
    private ViewTarget findScrollableParent(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && parent instanceof ViewGroup) {
            View parentView = (View) parent;
            if (isScrollable(parentView)) {
                return ViewTarget.forScrollable(parentView);
            } else if (isSwipeable(parentView)) {
                return ViewTarget.forSwipeable(parentView);
            }
            parent = parentView.getParent();
        }

        return null;
    }

    /**
     * The ViewGroup check means these types only count as composite when they are actual view
     * groups.
     */
    private boolean isCompositeView(View viewToSearch) {
        return (viewToSearch instanceof ViewGroup) &&
                (viewToSearch instanceof TabLayout ||
                        viewToSearch instanceof NavigationMenuItemView ||
                        viewToSearch instanceof BottomNavigationItemView);
    }

    /**
     * Pairs the view chosen for a fling with whether it scrolls or swipes. recordAction maps this
     * to SCROLL or SWIPE.
     */
    private static class ViewTarget {
        View view;
        ScrollType scrollType;

        public ViewTarget(ScrollType scrollType, View view) {
            this.view = view;
            this.scrollType = scrollType;
        }

        static ViewTarget forScrollable(View view) {
            return new ViewTarget(ScrollType.SCROLLABLE, view);
        }

        static ViewTarget forSwipeable(View view) {
            return new ViewTarget(ScrollType.SWIPEABLE, view);
        }

        enum ScrollType {
            SCROLLABLE,
            SWIPEABLE

        }

    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Records one PINCH per scale gesture, at its start, using the detector's focus point.
            // Returning true lets the detector go on tracking the gesture.
            recordAction(UserStep.StepType.PINCH, detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }


    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Keeps a reference to the latest down event so that onFling can fall back to it when
         * given no start event.
         */
        private MotionEvent lastDownEvent;

        @Override
        public boolean onDown(MotionEvent e) {
            lastDownEvent = e;
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            recordGesture(UserStep.StepType.DOUBLE_TAP, e);
            // Records the first event of the double tap and returns false, leaving the event
            // unconsumed.
            return false;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            recordGesture(UserStep.StepType.LONG_PRESS, e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling is recorded at its start point, so the target search begins from where the
            // finger went down.
            e1 = e1 == null ? lastDownEvent : e1; // fall back to the last down event
            recordGesture(UserStep.StepType.FLING, e1);
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // taps are already recorded from the raw touch events
            return false;
        }


    }
}
