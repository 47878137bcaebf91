/*
 * Robolectric tests of start-up routing and of the chooser's location step. Each routing test
 * first sets whether StandIn remembers a headset, then opens StartupChooser through
 * StartAppRun.start, which follows activities that finish at once until one stays open, and checks
 * which screen that is. The location tests open the chooser with the "enable_location_intent"
 * extra and count started activities, or collect exceptions thrown on other threads. reset runs
 * after every test, so each test starts with a fresh StandIn.
 */
package com.sytenia.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.FRESwipeActivity;
import com.sytenia.sound.ui.main.MainActivity;
import com.sytenia.sound.ui.main.StartupChooser;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's graph, the start routing, and the main screen reconnecting. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @After
    public void reset() {
        // ButterKnife re-enables clicks through a posted runnable: run it before the next test
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Called only after the looper is idled, so runnables posted during the test have run
        // before StandIn is released.
        StandIn.release();
    }

    private static Activity launch() throws Exception {
        // Returns the first activity in the chain that does not finish itself, or null if none
        // stays open within five hops.
        return StartAppRun.start(new Intent(RuntimeEnvironment.getApplication(), StartupChooser.class));
    }

    @Test
    public void withoutARememberedHeadsetTheFirstRunScreensOpen() throws Exception {
        // HumanApplication built the graph at start
        assertNotNull(HumanApplication.getComponent());
        // False means no remembered headset, so the chooser is expected to route to the first-run
        // screens.
        StandIn.headset(false);
        assertEquals(FRESwipeActivity.class, launch().getClass());
    }

    @Test
    public void aRememberedHeadsetOpensTheMainScreenWhichReconnectsToIt() throws Exception {
        StandIn.headset(true);
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        // The main screen is open but not yet connected here; the battery text asserted below only
        // appears after this connection.
        StandIn.connect();
        assertTrue(StandIn.deviceManager().getBleDevice().isConnected());
        // The list of texts is also the failure message, so a failing run shows what the screen
        // did display.
        assertTrue(StartAppRun.visibleTexts(main.getWindow().getDecorView()).toString(),
                StartAppRun.visibleTexts(main.getWindow().getDecorView()).toString().contains("Connected to Phone, 75%"));
    }

    /**
     * Each getNextStartedActivity call removes an entry from the application's queue, so the count
     * covers only starts since the previous call or the test's start.
     */
    private static int screensStarted() {
        int started = 0;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            started++;
        }
        return started;
    }

    @Test
    public void enableLocationMovesOnOnceWhenLocationIsOnOrSwitchedOn() {
        StandIn.headset(false);
        Intent blocker = new Intent(RuntimeEnvironment.getApplication(), StartupChooser.class).putExtra("enable_location_intent", "on");
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Intent providersChanged = new Intent(LocationManager.PROVIDERS_CHANGED_ACTION);

        // location on at resume: the screen moves on, and later broadcasts don't move it again
        shadowOf(location).setLocationEnabled(true);
        // Location is already on when the screen resumes, and a providers-changed broadcast
        // follows it. A count of exactly one shows the broadcast did not start a second screen.
        Robolectric.buildActivity(StartupChooser.class, blocker).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(providersChanged);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screensStarted());

        // location off, the resolution dialog comes and goes, then location is switched on
        shadowOf(location).setLocationEnabled(false);
        // pause().resume() acts out the resolution dialog covering the screen and leaving it while
        // location is still off. Only the broadcast sent after switching location on can start the
        // next screen, and it does so once.
        Robolectric.buildActivity(StartupChooser.class, blocker).setup().pause().resume();
        shadowOf(location).setLocationEnabled(true);
        RuntimeEnvironment.getApplication().sendBroadcast(providersChanged);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screensStarted());
    }

    @Test
    public void enableLocationAsksPlayServicesWithoutCrashing() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on background threads reach the default handler rather than failing the test,
        // so they are collected here and asserted below. The finally block restores the old
        // handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            StandIn.headset(false);
            Intent blocker = new Intent(RuntimeEnvironment.getApplication(), StartupChooser.class).putExtra("enable_location_intent", "on");
            StartupChooser chooser = Robolectric.buildActivity(StartupChooser.class, blocker).setup().get();
            // With GPS off, the click has to ask for location to be switched on instead of moving
            // straight on.
            shadowOf(chooser.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            chooser.findViewById(R.id.enable_location_button).performClick();
            // Ten rounds of 100 ms of looper time plus 50 ms of real sleep give the background
            // call time to finish and post back, for about 1 s of looper time in total.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            // Comparing against "[]" puts every caught exception into the failure message.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
