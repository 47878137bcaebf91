/*
 * Robolectric tests of three views, each using a bare Activity built anew for every test under a
 * plain Application. ImageViewResourceLoader is checked to fill a sized view through Glide and to
 * leave a view alone when given no context. HumanLoadingAnimation is checked to cycle an
 * ImageSwitcher's frames and clear its timer on stop. TranslationMicView must forward taps and
 * pulse its ring only while recording. await polls the main looper, where Glide delivers its
 * results, and frames moves a paused choreographer's clock step by step.
 */
package com.sytenia.sound.ui.speak.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.sytenia.sound.R;
import com.sytenia.sound.util.ImageViewResourceLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** Drawables loaded into views with Glide. The loading animation and the mic widget. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Runs the main looper (Glide delivers there) until the condition holds, for at most 5 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds, each running the main looper's due work without moving its clock and
        // then sleeping 20 ms so Glide's background threads can finish.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void resourceLoaderFillsTheViewWhileItsContextLives() throws InterruptedException {
        ImageView orphan = new ImageView(activity);
        new ImageViewResourceLoader(null, orphan).loadDrawableResource(() -> R.drawable.state_off);
        ImageView view = new ImageView(activity);
        // The 40 by 40 layout params give Glide a size to load for.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        new ImageViewResourceLoader(activity, view).loadDrawableResource(() -> R.drawable.state_off);
        await(() -> view.getDrawable() != null);
        // Checked only after the sized view was filled, so the view loaded with no context had the
        // same time and stayed empty.
        assertNull(orphan.getDrawable());
    }

    @Test
    public void loaderCyclesItsFramesUntilStopped() throws InterruptedException {
        int[] shown = new int[1];
        ImageSwitcher switcher = new ImageSwitcher(activity) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                // Counts every frame the animation sets.
                shown[0]++;
                super.setImageDrawable(drawable);
            }
        };
        HumanLoadingAnimation loader = new HumanLoadingAnimation(activity, switcher);
        loader.startAnimation();
        // Two frames in loader_images: the third one shown is the first again
        await(() -> shown[0] >= 3);
        // With two frames, the position must stay at 0 or 1 while it wraps around.
        assertTrue(loader.getPosition() < 2);
        assertNotNull(((ImageView) switcher.getCurrentView()).getDrawable());
        loader.stopAnimation();
        assertFalse(loader.isStarted().get());
        assertNull(loader.getAnimationTimer());
        // Drains anything the animation posted before stopping.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run frame by frame. */
    private static void frames(int millis) {
        // 16 ms steps are about one frame each, so 400 ms makes 25 steps.
        for (int elapsed = 0; elapsed < millis; elapsed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void micForwardsTapsAndPulsesOnlyWhileRecording() {
        // Frames only as the clock moves: unpaused, a pulse that restarts itself draws frames forever
        ShadowChoreographer.setPaused(true);
        TranslationMicView mic = new TranslationMicView(activity);
        List<View> taps = new ArrayList<>();
        mic.setOnClickListener(taps::add);
        mic.findViewById(R.id.mic_button).performClick();
        assertEquals(1, taps.size());

        View ring = mic.findViewById(R.id.mic_background_small);
        mic.startAnimation();
        frames(400);
        // Not recording, startAnimation leaves the ring at scale 1. While recording, the ring
        // grows past 1.2 within 400 ms, and 2 s after recording stops it is back at exactly 1.
        assertEquals(1f, ring.getScaleX(), 0f);
        mic.setRecording(true);
        mic.startAnimation();
        frames(400);
        assertTrue(ring.getScaleX() > 1.2f);
        mic.setRecording(false);
        frames(2000);
        assertEquals(1f, ring.getScaleX(), 0f);
    }
}
