/*
 * Stands in for the feature-request SDK's service client, on NetworkManager's base URL:
 * GET /feature_reqs/<id> answers a feature's timeline, POST /feature_reqs adds a feature, and
 * POST or DELETE /feature_reqs/<id>/like sends a vote.
 */
package com.instabug.featuresrequest.network.service;

import android.content.Context;

import com.instabug.featuresrequest.models.FeatureRequestBody;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureRequestService {

    private static FeatureRequestService instance;

    public static synchronized FeatureRequestService getInstance() {
        if (instance == null) {
            instance = new FeatureRequestService();
        }
        return instance;
    }

    public void fetchFeatureRequest(Context context, long featureId, Request.Callbacks<JSONObject, Throwable> callbacks) throws JSONException {
        Request request = new Request("/feature_reqs/" + featureId, NetworkManager.RequestType.NORMAL);
        new NetworkManager().doRequest(request, callbacks);
    }

    public void submitFeatureRequest(Context context, FeatureRequestBody body, Request.Callbacks<JSONObject, Throwable> callbacks) throws JSONException {
        Request request = new Request("/feature_reqs", NetworkManager.RequestType.NORMAL);
        request.setRequestMethod(Request.RequestMethod.Post);
        request.setBody(body.toJson());
        new NetworkManager().doRequest(request, callbacks);
    }

    /** Sends one vote and waits for the answer; true when the server took it. */
    boolean sendVote(long featureId, boolean votedUp) {
        Request request = new Request("/feature_reqs/" + featureId + "/like", NetworkManager.RequestType.NORMAL);
        request.setRequestMethod(votedUp ? Request.RequestMethod.Post : Request.RequestMethod.Delete);
        RequestResponse response = new NetworkManager().doRequest(request).blockingFirst();
        return response.getResponseCode() / 100 == 2;
    }
}
