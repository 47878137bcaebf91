package com.sytenia.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.ui.main.FRESwipeActivity;
import com.sytenia.sound.ui.main.MainActivity;
import com.sytenia.sound.ui.main.StartupChooser;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1-2 and 4-5: the app's graph, the start routing, and the main screen reconnecting. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @After
    public void reset() {
        // ButterKnife re-enables clicks through a posted runnable: run it before the next test
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        StandIn.release();
    }

    private static Activity launch() throws Exception {
        return StartAppRun.start(new Intent(RuntimeEnvironment.getApplication(), StartupChooser.class));
    }

    @Test
    public void withoutARememberedHeadsetTheFirstRunScreensOpen() throws Exception {
        // HumanApplication built the graph at start
        assertNotNull(HumanApplication.getComponent());
        StandIn.headset(false);
        assertEquals(FRESwipeActivity.class, launch().getClass());
    }

    @Test
    public void aRememberedHeadsetOpensTheMainScreenWhichReconnectsToIt() throws Exception {
        StandIn.headset(true);
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        StandIn.connect();
        assertTrue(StandIn.deviceManager().getBleDevice().isConnected());
        assertTrue(StartAppRun.visibleTexts(main.getWindow().getDecorView()).toString(),
                StartAppRun.visibleTexts(main.getWindow().getDecorView()).toString().contains("found"));
    }
}
