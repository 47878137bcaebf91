/*
 * Stands in for the SDK's network client: sends a Request over HttpURLConnection. Paths are
 * resolved against a base URL that the app (or a test) sets; doRequest with callbacks runs the
 * request off the main thread and hands a 2xx JSON answer, or the failure, back on the main thread.
 */
package com.instabug.library.network;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NetworkManager {

    public enum RequestType {
        NORMAL
    }

    private static volatile String baseUrl = "http://127.0.0.1";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public Observable<RequestResponse> doRequest(final Request request) {
        return Observable.fromCallable(new Callable<RequestResponse>() {
            @Override
            public RequestResponse call() throws IOException {
                return send(request);
            }
        });
    }

    public void doRequest(Request request, final Request.Callbacks<JSONObject, Throwable> callbacks) {
        doRequest(request)
                .map(response -> {
                    if (response.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + response.getResponseCode());
                    }
                    String body = response.getResponseBody();
                    return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callbacks::onSucceeded, callbacks::onFailed);
    }

    private static RequestResponse send(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(request.getRequestMethod().name().toUpperCase(Locale.US));
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().toString().getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new RequestResponse(code, in == null ? "" : read(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
