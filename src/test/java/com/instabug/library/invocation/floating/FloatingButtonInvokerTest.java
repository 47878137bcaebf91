/*
 * Shows the floating button on a started activity and checks where it is placed, that a drag moves
 * it by the finger's offset, and that a click calls the invoker's callback and records the invoker
 * as the last one used. It then checks that hide removes the view. The callback writes into a
 * one-element array because a lambda can only capture effectively final locals.
 */
package com.instabug.library.invocation.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.instabug.library.Instabug;
import com.instabug.library.R;
import com.instabug.library.invocation.InvocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The floating button on the activity in front; dragged, tapped and taken away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatingButtonInvokerTest {

    @Test
    public void buttonSitsOnTheRightEdgeFollowsADragAndInvokesOnTap() {
        Instabug.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] requested = new boolean[1];
        FloatingButtonInvoker invoker = new FloatingButtonInvoker(() -> requested[0] = true);

        invoker.show();
        View button = activity.findViewById(R.id.instabug_floating_button);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        // The button starts 10 pixels past the screen's right edge and 250 pixels from the top.
        assertEquals(screenWidth + 10, params.leftMargin);
        assertEquals(250, params.topMargin);

        // The down event lands 10 pixels below the top margin; the move then shifts the finger 100
        // pixels left and 50 pixels down.
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, screenWidth, 260, 0));
        button.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, screenWidth - 100, 310, 0));
        params = (FrameLayout.LayoutParams) button.getLayoutParams();
        // The margins follow the finger's offset: left becomes (screenWidth + 10) − 100 =
        // screenWidth − 90, and top becomes 250 + 50 = 300.
        assertEquals(screenWidth - 90, params.leftMargin);
        assertEquals(300, params.topMargin);

        button.performClick();
        assertTrue(requested[0]);
        // A click also makes this invoker the InvocationManager's last used invoker.
        assertSame(invoker, InvocationManager.getInstance().getLastUsedInvoker());

        invoker.hide();
        assertNull(activity.findViewById(R.id.instabug_floating_button));
    }
}
