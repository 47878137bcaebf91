/*
 * NearbyManagerImpl is subclassed to record publishConversationNearbyMessage calls instead of
 * publishing. The test checks that publishWithDelay posts the call on the main looper after
 * exactly the given delay: the looper clock is advanced to 1 ms short of it, then by the last
 * millisecond.
 */
package com.sytenia.sound.data.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A delayed room announcement goes out after the delay the caller gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearbyPublishDelayTest {

    @Test
    public void publishWithDelayWaitsTheGivenDelay() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> published = new ArrayList<>();
        NearbyManagerImpl nearby = new NearbyManagerImpl(
                new GoogleApiClient.Builder(app).addApi(Nearby.MESSAGES_API).build(), null, app) {
            @Override
            public void publishConversationNearbyMessage(String conversationId, int conversationSize) {
                published.add(conversationId);
            }
        };
        // With 3000 ms, nothing is published at 2999 ms and one publication appears at 3000 ms.
        nearby.publishWithDelay("room-1", 2, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(0, published.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, published.size());
    }
}
