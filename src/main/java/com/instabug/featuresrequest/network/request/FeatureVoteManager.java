/*
 * Wraps the FeatureRequestService calls that fetch one feature request and submit a new one,
 * turning their JSON callbacks into FeatureVoteCallback results. Both methods pass the singleton's
 * Context and register an anonymous Request.Callbacks. On failure they log the throwable and
 * forward it to the caller. A fetch result is parsed into a FeaturesResponse and given the
 * requested id before delivery, while a submit result is passed on as raw JSON.
 */
package com.instabug.featuresrequest.network.request;

import android.content.Context;

import com.instabug.featuresrequest.models.FeatureRequestBody;
import com.instabug.featuresrequest.models.FeaturesResponse;
import com.instabug.featuresrequest.network.service.FeatureRequestService;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureVoteManager {

    private static FeatureVoteManager instance;
    private Context context;

    /**
     * The Context from the first call is kept for the life of the instance, and Contexts passed on
     * later calls are ignored.
     */
    public static FeatureVoteManager getInstance(Context context){
        if (instance == null)
            instance = new FeatureVoteManager(context);

        return instance;
    }

    public FeatureVoteManager(Context context){
        this.context = context;
    }

    public void fetchFeatureRequest(final long featureId, final FeatureVoteCallback<FeaturesResponse> callback){
        try {
            FeatureRequestService.getInstance().fetchFeatureRequest(context, featureId, new Request.Callbacks<JSONObject, Throwable>() {
                public void onSucceeded(JSONObject result) {
                    handleResponse(result);
                }

                public void onFailed(Throwable t) {
                    handleError(t);
                }

                void handleResponse(JSONObject result) {
                    try {
                        FeaturesResponse featuresResponse = FeaturesResponse.fromJson(result);
                        // Tag the response with the requested feature id
                        featuresResponse.setFeatureId(featureId);
                        callback.onSucceeded(featuresResponse);
                    } catch (JSONException e) {
                        handleError(e);
                    }
                }

                void handleError(Throwable t){
                    InstabugSDKLogger.e(this, t.getMessage(), t);
                    callback.onFailed(t);
                }

            });
        } catch (JSONException e) {
            // A JSONException thrown while starting the request is only logged, and the callback
            // is never invoked in that case.
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }
    }

    public void submitFeatureRequest(FeatureRequestBody body, final FeatureVoteCallback<JSONObject> callback){
        try {
            FeatureRequestService.getInstance().submitFeatureRequest(context, body, new Request.Callbacks<JSONObject, Throwable>() {
                public void onSucceeded(JSONObject result) {
                    handleResponse(result);
                }

                public void onFailed(Throwable t) {
                    handleError(t);
                }

                void handleResponse(JSONObject result) {
                    callback.onSucceeded(result);
                }

                void handleError(Throwable t){
                    InstabugSDKLogger.e(this, t.getMessage(), t);
                    callback.onFailed(t);
                }

            });
        } catch (JSONException e) {
            // As with a fetch, a JSONException raised while starting the submit reaches neither
            // callback method.
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }
    }

}
