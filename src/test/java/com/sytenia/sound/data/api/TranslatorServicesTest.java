/*
 * Tests the translator token and text services exactly as ApiModule assembles them: OkHttp client,
 * then Retrofit, then service. Because their base URLs are fixed, the test feeds ApiModule an
 * outer client with an interceptor that rewrites each request's scheme, host and port to the local
 * MockWebServer while keeping path and query. The recorded requests then show the paths, query
 * parameters, headers and body each service sends.
 */
package com.sytenia.sound.data.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The translator text and token services as ApiModule builds them. Their base URLs are
 * fixed in ApiModule, so the client under ApiModule's own moves every request to a local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranslatorServicesTest {

    private final MockWebServer server = new MockWebServer();
    private final ApiModule api = new ApiModule();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** The client ApiModule's clients are built on, sending every request to the local server. */
    private OkHttpClient toLoopback() {
        // Only scheme, host and port change, so the path and query checked below are the ones the
        // services build.
        return new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build())
                .build())).build();
    }

    @Test
    public void tokenAndTranslationCallsReachTheirPaths() throws Exception {
        server.enqueue(new MockResponse().setBody("token-123"));
        TranslationAuthService auth = api.provideTranslationAuthService(api.provideTranslationAuthRetrofit(
                api.provideTranslationAuthOkHttpClient(toLoopback(), api.provideLoggingInterceptor())));
        // blockingGet waits for the single result, so the request has reached the server before
        // takeRequest runs.
        assertEquals("token-123", auth.getAccessToken("key-1").blockingGet());
        RecordedRequest tokenRequest = server.takeRequest();
        assertEquals("POST", tokenRequest.getMethod());
        // The subscription key goes out as a query parameter on the token path.
        assertEquals("/sts/v1.0/issueToken?Subscription-Key=key-1", tokenRequest.getPath());

        server.enqueue(new MockResponse().setBody("[{\"translations\":[{\"text\":\"Hola\",\"to\":\"es\"}]}]"));
        TranslationService translation = api.provideTranslationService(api.provideTranslationRetrofit(
                api.provideTranslationOkHttpClient(toLoopback(), api.provideLoggingInterceptor())));
        String body = "[{\"Text\":\"Hello\"}]";
        // The length is passed in as text, computed from the JSON body: "[{"Text":"Hello"}]" is 18
        // characters, so "18" is sent.
        String answer = translation.getTranslation("Bearer token-123", String.valueOf(body.length()), body, "en", "es").blockingGet();
        assertEquals("[{\"translations\":[{\"text\":\"Hola\",\"to\":\"es\"}]}]", answer);
        RecordedRequest translate = server.takeRequest();
        // The API version, source and target languages all travel in the query, in that order.
        assertEquals("/translate?api-version=3.0&from=en&to=es", translate.getPath());
        assertEquals("Bearer token-123", translate.getHeader("Authorization"));
        assertEquals("application/json", translate.getHeader("Content-Type"));
        assertEquals(body, translate.getBody().readUtf8());
    }
}
