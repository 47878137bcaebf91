/*
 * Checks that a CrashHandler installed as the default uncaught-exception handler passes each crash
 * on to the handler that was the default before it, with the same thread and throwable. The JVM's
 * default handler is captured when the test object is built and put back after each test, so later
 * tests keep it.
 */
package com.instabug.library.crash;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.instabug.library.Instabug;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A crash is recorded and handed on to the handler that was installed before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Slot 0 takes the thread and slot 1 the throwable that reach the earlier handler.
     */
    private final Object[] received = new Object[2];

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void crashReachesThePreviousHandler() {
        Instabug.init(RuntimeEnvironment.getApplication());
        // The recorder has to be the default before the CrashHandler is built, because afterwards
        // the default is the CrashHandler itself and the recorder can no longer be found there.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            received[0] = thread;
            received[1] = ex;
        });
        CrashHandler handler = new CrashHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);

        Throwable crash = new IllegalStateException("boom");
        // Called directly rather than by throwing, so the test thread does not die.
        handler.uncaughtException(Thread.currentThread(), crash);
        assertSame(Thread.currentThread(), received[0]);
        assertSame(crash, received[1]);
    }
}
