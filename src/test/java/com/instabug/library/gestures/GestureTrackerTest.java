/*
 * Lays out a real activity holding a button, a checkbox and a text inside a scroll view, then
 * feeds touches to the GestureTracker singleton. The results are read from the last entry of the
 * UserStepsTracker and VisualUserStepsManager lists. A touch arrives either as a raw down/up pair
 * through onTouchEvent or through recordAction with a given step type. The view under the point
 * shapes the step that is recorded: a tap on a checkbox becomes ENABLE, and a fling over a scroll
 * view becomes SCROLL.
 */
package com.instabug.library.gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.instabug.library.Instabug;
import com.instabug.library.model.UserStep;
import com.instabug.library.tracking.UserStepsTracker;
import com.instabug.library.visualusersteps.VisualUserStepsManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Touches on the screen in front become user steps and visual repro steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureTrackerTest {

    /**
     * The views are kept so that their on-screen centres can be used as touch coordinates.
     */
    private Button button;
    private CheckBox checkBox;
    private TextView scrolledText;

    @Before
    public void showScreen() {
        Instabug.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        button = new Button(activity);
        button.setText("Send feedback now");
        checkBox = new CheckBox(activity);
        ScrollView scrollView = new ScrollView(activity);
        scrolledText = new TextView(activity);
        scrolledText.setText("terms");
        scrollView.addView(scrolledText);
        root.addView(button);
        root.addView(checkBox);
        root.addView(scrollView);
        activity.setContentView(root);
        // Running the main looper lets layout happen, so the views have sizes and positions before
        // any touch is aimed at them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOnAButtonIsRecordedWithItsShortenedText() {
        float[] at = centreOf(button);
        GestureTracker.getInstance().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // The up event comes 50 ms after the down and 5 pixels to its right, and the step it
        // produces is expected to be a TAP rather than a swipe.
        GestureTracker.getInstance().onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + 5, at[1], 0));

        UserStep step = last(UserStepsTracker.getInstance().getUserSteps());
        assertEquals(UserStep.StepType.TAP, step.getType());
        // The 17-character label is expected cut to its first 15 characters plus "..."; the
        // message is also passed as the failure text.
        assertTrue(step.getMessage(), step.getMessage().contains("Send feedback n..."));
        assertEquals(UserStep.StepType.TAP, last(VisualUserStepsManager.getInstance().getSteps()).getType());
    }

    @Test
    public void checkBoxTapEnablesAndFlingInAScrollViewScrolls() {
        float[] at = centreOf(checkBox);
        // recordAction skips the down/up detection and records a step of the given type at the
        // point.
        GestureTracker.getInstance().recordAction(UserStep.StepType.TAP, at[0], at[1]);
        assertEquals(UserStep.StepType.ENABLE, last(VisualUserStepsManager.getInstance().getSteps()).getType());

        at = centreOf(scrolledText);
        GestureTracker.getInstance().recordAction(UserStep.StepType.FLING, at[0], at[1]);
        assertEquals(UserStep.StepType.SCROLL, last(UserStepsTracker.getInstance().getUserSteps()).getType());
    }

    private static float[] centreOf(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The window-relative centre is the view's top-left corner plus half its size; for
        // example, a 200×50 view at (0, 100) gives (100, 125).
        return new float[]{location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }

    private static UserStep last(List<UserStep> steps) {
        // The list must not be empty, or get throws.
        return steps.get(steps.size() - 1);
    }
}
