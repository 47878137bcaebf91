/*
 * Stands in for the SDK's network response: the HTTP status code and the body text.
 */
package com.instabug.library.network;

public class RequestResponse {

    private final int responseCode;
    private final String responseBody;

    public RequestResponse(int responseCode, String responseBody) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
