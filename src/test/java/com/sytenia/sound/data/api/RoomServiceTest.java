/*
 * Runs the room service and the translation websocket against a local MockWebServer. For HTTP, an
 * ApiModule subclass swaps the base URL, and DataGraph builds the real speak service chain on it.
 * The test then checks the path, query and headers of the request the server records. For
 * websockets, the server answers handshake upgrades, and the recorded handshake shows which
 * headers each factory method adds.
 */
package com.sytenia.sound.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.neovisionaries.ws.client.WebSocket;
import com.polidea.rxandroidble2.mockrxandroidble.RxBleClientMock;
import com.sytenia.sound.DataGraph;
import com.sytenia.sound.data.model.MSTranslationAuthorizationResponse;
import com.sytenia.sound.data.socket.TranslationWebSocketFactory;

import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/** The room service (its base URL set through ApiModule) and the translation websocket, on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomServiceTest {

    /**
     * One server per test instance, stopped after each test so its port and queued responses do
     * not carry over.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void createRoomSendsTheRoomRequestAndReadsTheToken() throws Exception {
        // Responses are served in the order they are queued; this body is parsed into the
        // authorization response below.
        server.enqueue(new MockResponse().setBody("{\"correlationId\":\"c-1\",\"token\":\"t-1\",\"roomId\":\"ROOM\"}"));
        // Overrides only the base URL, so the rest of ApiModule's client, interceptor and Retrofit
        // setup is used as it is.
        ApiModule localApi = new ApiModule() {
            @Override
            public HttpUrl provideSpeakHttpUrl() {
                return server.url("/");
            }
        };
        // The mock BLE client is only needed because the graph's constructor takes one; this test
        // reads only speakService.
        SpeakService speakService = new DataGraph(RuntimeEnvironment.getApplication(), localApi, new RxBleClientMock()).speakService.get();

        // execute() runs the call synchronously, so the request has been recorded by the time
        // takeRequest is called.
        Response<MSTranslationAuthorizationResponse> response = speakService.createRoom("Ana+Lopez", "es", "es-MX-Raul", "",
                "req-1", "trace-1", "vendor", "1362323", "US", "Pixel", "sig").execute();

        assertEquals("t-1", response.body().getToken());
        assertEquals("ROOM", response.body().getRoomId());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        HttpUrl url = request.getRequestUrl();
        assertEquals("/capito/room", url.encodedPath());
        // Checks the third query pair in its encoded form: the nickname keeps its "+" and sits in
        // that position.
        assertEquals("nickname=Ana+Lopez", url.encodedQuery().split("&")[2]);
        assertEquals("es-MX-Raul", url.queryParameter("voice"));
        // The test passes no profanity setting, so this value is added by the service definition
        // itself.
        assertEquals("NoAction", url.queryParameter("ProfanityAction"));
        assertEquals("ANDROID", request.getHeader("X-OsPlatform"));
        assertEquals("sig", request.getHeader("X-MT-Signature"));
        assertEquals("req-1", request.getHeader("X-CorrelationId"));
    }

    @Test
    public void websocketsCarryTheirHeadersIntoTheHandshake() throws Exception {
        // Echoes the client's close frame so that disconnect() can finish its closing handshake.
        WebSocketListener closesWhenAsked = new WebSocketListener() {
            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }
        };
        // Two upgrades are queued, one for each socket the test connects.
        server.enqueue(new MockResponse().withWebSocketUpgrade(closesWhenAsked));
        server.enqueue(new MockResponse().withWebSocketUpgrade(closesWhenAsked));
        String endpoint = "ws://" + server.getHostName() + ":" + server.getPort() + "/capito/translate?access_token=t-1";

        WebSocket bearer = TranslationWebSocketFactory.createSecureSocket(endpoint, "t-1");
        bearer.connect();
        RecordedRequest handshake = server.takeRequest();
        assertEquals("Bearer t-1", handshake.getHeader("Authorization"));
        // Only the length, 36 characters, is checked, since the test does not fix the value.
        assertEquals(36, handshake.getHeader("X-ClientTraceId").length());
        assertEquals("t-1", handshake.getRequestUrl().queryParameter("access_token"));
        bearer.disconnect();

        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-CorrelationId", "c-1");
        WebSocket custom = TranslationWebSocketFactory.createSecureSocketWithHeaders(endpoint, headers);
        custom.connect();
        assertEquals("c-1", server.takeRequest().getHeader("X-CorrelationId"));
        custom.disconnect();

        assertNotNull(TranslationWebSocketFactory.createSocket(endpoint));
        // A string that cannot be parsed as a URL yields null from createSocket instead of an
        // exception.
        assertNull(TranslationWebSocketFactory.createSocket("not a url"));
    }
}
