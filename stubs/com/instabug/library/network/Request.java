/*
 * Stands in for the SDK's network request: an address (a path under NetworkManager's base URL, or
 * a full URL), a method and an optional JSON body. Callbacks receives a request's outcome.
 */
package com.instabug.library.network;

import org.json.JSONObject;

public class Request {

    public enum RequestMethod {
        Get,
        Post,
        Delete
    }

    public interface Callbacks<T, E> {
        void onSucceeded(T result);

        void onFailed(E error);
    }

    private final String endpoint;
    private RequestMethod requestMethod = RequestMethod.Get;
    private JSONObject body;

    public Request(String endpoint, NetworkManager.RequestType type) {
        this.endpoint = endpoint;
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public JSONObject getBody() {
        return body;
    }

    public String getUrl() {
        return endpoint.startsWith("http") ? endpoint : NetworkManager.getBaseUrl() + endpoint;
    }
}
