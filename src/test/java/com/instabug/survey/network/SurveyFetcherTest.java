/*
 * Points NetworkManager at a local MockWebServer and fetches surveys through SurveyFetcher, whose
 * listener stores the resulting list or error in fields. The result arrives through the main
 * looper, so awaitResult alternates sleeping and idling. The tests check the request path, the
 * parsing of active and paused surveys, and that the last-fetch time is set only on success. They
 * also check that a second fetch within ten seconds, or a fetch with surveys disabled, sends no
 * request. lastFetchedAt is reset to 0 before each test so the throttle does not carry over.
 */
package com.instabug.survey.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.network.NetworkManager;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.settings.SurveyGate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Surveys are fetched from the survey service, at most once every 10 seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SurveyFetcherTest {

    /**
     * Started on the loopback address with port 0, so the operating system picks a free port.
     */
    private final MockWebServer server = new MockWebServer();
    private List<Survey> fetched;
    private Throwable error;
    /**
     * The listener writes to fields that awaitResult watches; either one turning non-null ends the
     * wait.
     */
    private final SurveyFetcher fetcher = new SurveyFetcher(new SurveyFetcher.FetchListener() {
        @Override
        public void onSurveysFetched(List<Survey> surveys) {
            fetched = surveys;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }
    });

    @Before
    public void startServer() throws Exception {
        server.start(InetAddress.getLoopbackAddress(), 0);
        NetworkManager.setBaseUrl(server.url("/").toString());
        // Zero means there was no earlier fetch, so the ten-second throttle lets the first fetch
        // through.
        SurveyGate.setLastFetchedAt(0);
    }

    @After
    public void stopServer() throws Exception {
        InstabugCore.setFeatureState(Feature.SURVEYS, Feature.State.ENABLED);
        server.shutdown();
    }

    private void awaitResult() throws InterruptedException {
        // Polls up to 200 times at 20 ms each, about 4 seconds, idling the main looper every time
        // so that results posted there are delivered.
        for (int i = 0; i < 200 && fetched == null && error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchesActiveAndPausedSurveysOnceInTenSeconds() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"surveys\":[{\"type\":1,\"questions\":[{\"id\":4,\"type\":3,"
                + "\"title\":\"Recommend us?\"}]}],\"paused\":[{\"type\":0}]}"));
        fetcher.fetch(RuntimeEnvironment.getApplication(), "app token");
        awaitResult();

        // The token is URL-encoded, so its space becomes %20.
        assertEquals("/surveys?token=app%20token", server.takeRequest().getPath());
        assertEquals(2, fetched.size());
        // Type 1 marks the NPS survey, and the paused entry comes after the active ones.
        assertTrue(fetched.get(0).isNPSSurvey());
        assertFalse(fetched.get(0).isPaused());
        Question question = fetched.get(0).getQuestions().get(0);
        assertEquals("Recommend us?", question.getTitle());
        assertTrue(fetched.get(1).isPaused());
        // A successful fetch records its time in milliseconds, so the time is within the last ten
        // seconds.
        assertTrue(System.currentTimeMillis() - SurveyGate.getLastFetchedAt() < 10000);

        fetcher.fetch(RuntimeEnvironment.getApplication(), "app token");
        // Within ten seconds of the last fetch no request reaches the server; no request within
        // 200 ms is taken as none at all.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void serverErrorsAndDisabledSurveysFetchNothing() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        fetcher.fetch(RuntimeEnvironment.getApplication(), "t");
        awaitResult();
        assertNull(fetched);
        // A 500 reaches onError with the status code in its message and leaves the fetch time at
        // 0, so a retry is not throttled.
        assertTrue(error.getMessage().contains("500"));
        assertEquals(0, SurveyGate.getLastFetchedAt());

        // Consumes the failed request so that the next check sees only new ones.
        server.takeRequest();
        InstabugCore.setFeatureState(Feature.SURVEYS, Feature.State.DISABLED);
        fetcher.fetch(RuntimeEnvironment.getApplication(), "t");
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }
}
