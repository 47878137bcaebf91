/*
 * Builds unconnected nv-websocket-client WebSocket objects for an endpoint URI in three ways: with
 * a bearer token and a random trace-id header, with caller-supplied headers and a long connection
 * timeout, or bare. Each method logs the endpoint and catches any exception, such as a bad URI or
 * an SSL setup failure. It logs that exception and returns null instead of throwing, so callers
 * must null-check. None of the methods calls connect; that is left to the caller.
 */
package com.sytenia.sound.data.socket;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

public class TranslationWebSocketFactory {
    @Nullable
    public static WebSocket createSecureSocket(@NonNull String webSocketEndpoint,@NonNull String token) {
        Timber.d("Setting up socket: %s", webSocketEndpoint);
        try {
            WebSocketFactory webSocketFactory = new WebSocketFactory();
            WebSocket webSocket = webSocketFactory.createSocket(webSocketEndpoint);
            // The header value is "Bearer " followed by the token, so token abc gives "Bearer
            // abc"; a null token yields "Bearer null", because String.format prints null as text.
            webSocket.addHeader("Authorization",String.format("Bearer %s", token));
            // A fresh random UUID is made per call, so each created socket carries a distinct
            // trace id.
            webSocket.addHeader("X-ClientTraceId", UUID.randomUUID().toString());
            webSocketFactory.setSSLContext(NaiveSSLContext.getInstance("TLS"));
            return webSocket;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }
    @Nullable
    public static WebSocket createSecureSocketWithHeaders(@NonNull String webSocketEndpoint, HashMap<String,String> headerData) {
        Timber.d("Setting up socket: %s", webSocketEndpoint);
        try {
            // nv-websocket-client takes the connection timeout in milliseconds, so 100000 is 100
            // seconds.
            WebSocketFactory webSocketFactory = new WebSocketFactory().setConnectionTimeout(100000);
            WebSocket webSocket = webSocketFactory.createSocket(webSocketEndpoint);
            // Headers are added in the map's iteration order, which HashMap leaves unspecified. A
            // null map throws NullPointerException here, and the catch below turns that into a
            // null return.
            for (Map.Entry<String, String> pair : headerData.entrySet()) {
                webSocket.addHeader(pair.getKey(), pair.getValue());
            }
            webSocketFactory.setSSLContext(NaiveSSLContext.getInstance("TLS"));
            return webSocket;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Bare variant: it adds no headers and sets no timeout or SSLContext, so the factory's
     * defaults apply.
     */
    @Nullable
    public static WebSocket createSocket(String webSocketEndpoint) {
        Timber.d("Setting up socket: %s", webSocketEndpoint);
        try {
            WebSocketFactory webSocketFactory = new WebSocketFactory();
            WebSocket webSocket = webSocketFactory.createSocket(webSocketEndpoint);
            return webSocket;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }
}
