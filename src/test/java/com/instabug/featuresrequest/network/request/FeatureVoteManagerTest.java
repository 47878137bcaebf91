/*
 * Drives FeatureVoteManager against a MockWebServer bound to loopback. Before each test the server
 * starts and NetworkManager's base URL is pointed at it, so every request the manager makes lands
 * there. Each test queues a canned response, then calls the manager with a callback that stores
 * either the success value or the failure throwable in a one-slot array. await polls that slot
 * while draining the main looper. The recorded request is then checked for its path, method and
 * body.
 */
package com.instabug.featuresrequest.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.instabug.featuresrequest.models.Comment;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.models.FeatureRequestBody;
import com.instabug.featuresrequest.models.FeaturesResponse;
import com.instabug.featuresrequest.models.StatusChange;
import com.instabug.library.network.NetworkManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A feature's timeline is fetched and a new feature submitted through the service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureVoteManagerTest {

    /**
     * Public so the presenter test can reuse it. It holds one admin comment and one status change
     * whose new_status 2 parses to InProgress.
     */
    public static final String TIMELINE = "{\"timeline\":[{\"type\":\"comment\",\"created_at\":1000,\"commenter_name\":\"Ann\","
            + "\"body\":\"Please\",\"admin\":true},{\"type\":\"status_change\",\"created_at\":2000,\"new_status\":2,"
            + "\"new_status_color\":\"#00FF00\"}]}";

    private final MockWebServer server = new MockWebServer();
    /**
     * A single-element array lets the anonymous callback write its result. It must be cleared
     * before a second call, or await returns the old value at once.
     */
    private final Object[] result = new Object[1];

    private <T> FeatureVoteCallback<T> callback() {
        return new FeatureVoteCallback<T>() {
            public void onSucceeded(T value) { result[0] = value; }
            public void onFailed(Throwable t) { result[0] = t; }
        };
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the server pick any free port; server.url then reports the one it chose.
        server.start(InetAddress.getLoopbackAddress(), 0);
        NetworkManager.setBaseUrl(server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 200 times at 20 ms, about four seconds, idling the main looper each time so
     * callbacks posted to the main thread run. It returns null if nothing arrived.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void fetchesAFeaturesTimeline() throws Exception {
        server.enqueue(new MockResponse().setBody(TIMELINE));
        FeatureVoteManager.getInstance(RuntimeEnvironment.getApplication()).fetchFeatureRequest(7, callback());

        FeaturesResponse response = (FeaturesResponse) await();
        assertEquals("/feature_reqs/7", server.takeRequest().getPath());
        // The timeline body has no id, so the 7 here comes from the id passed to
        // fetchFeatureRequest.
        assertEquals(7, response.getFeatureId());
        Comment comment = (Comment) response.getFeatures().get(0);
        assertEquals("Ann", comment.getAuthorName());
        assertTrue(comment.isAdmin());
        StatusChange change = (StatusChange) response.getFeatures().get(1);
        // Status code 2 in the JSON maps to InProgress, and created_at 2000 is kept as given.
        assertEquals(FeatureRequest.Status.InProgress, change.getStatus());
        assertEquals(2000, change.getCreatedAt());
    }

    @Test
    public void submitsAFeatureAndReportsFailures() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":42}"));
        FeatureVoteManager manager = FeatureVoteManager.getInstance(RuntimeEnvironment.getApplication());
        manager.submitFeatureRequest(new FeatureRequestBody("Dark mode", "At night"), callback());

        assertEquals(42, ((JSONObject) await()).getInt("id"));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /feature_reqs HTTP/1.1", request.getRequestLine());
        // The posted JSON body carries the title taken from FeatureRequestBody.
        assertEquals("Dark mode", new JSONObject(request.getBody().readUtf8()).getString("title"));

        // Clears the slot left by the submit call, so await waits for the new result.
        result[0] = null;
        server.enqueue(new MockResponse().setResponseCode(404));
        manager.fetchFeatureRequest(8, callback());
        // A 404 response reaches onFailed, and the throwable's message contains the status code.
        assertTrue(((Throwable) await()).getMessage().contains("404"));
    }
}
