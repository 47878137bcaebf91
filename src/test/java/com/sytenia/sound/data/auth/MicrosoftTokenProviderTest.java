/*
 * Checks that MicrosoftTokenProvider gives up when Microsoft account sign-in reports an error.
 * getTokens runs on a background executor because it waits while the sign-in runs on the main
 * thread. The test pumps the main looper until the future completes or about a second passes. It
 * expects the future to hold an AuthenticationCanceledException.
 */
package com.sytenia.sound.data.auth;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.microsoft.bing.cortana.authentication.AuthenticationCanceledException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The token provider when Microsoft account sign-in reports an error (the stand-in always does). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicrosoftTokenProviderTest {

    @Test
    public void aFailedSignInCancelsTheTokenRequest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MicrosoftTokenProvider provider = new MicrosoftTokenProvider(activity);
        ExecutorService cortana = Executors.newSingleThreadExecutor();
        // Running getTokens on this thread keeps the main looper free for the test to pump below.
        Future<?> tokens = cortana.submit(() -> provider.getTokens());
        // The login runs on the UI thread
        for (int i = 0; i < 50 && !tokens.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        boolean ended = tokens.isDone();
        // Interrupts getTokens if it is still waiting, so the executor thread does not outlive the
        // test.
        cortana.shutdownNow();
        assertTrue("getTokens still waits after the sign-in error", ended);
        try {
            // get rethrows the task's failure wrapped in ExecutionException, so reaching fail()
            // means getTokens returned normally.
            tokens.get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof AuthenticationCanceledException);
        }
    }
}
