/*
 * Stands in for the feature-request SDK's detail answer: the feature's timeline of comments and
 * status changes ("timeline" JSON array), tagged with the feature's id.
 */
package com.instabug.featuresrequest.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class FeaturesResponse {

    private long featureId;
    private final ArrayList<FeatureItem> features = new ArrayList<>();

    public static FeaturesResponse fromJson(JSONObject json) throws JSONException {
        FeaturesResponse response = new FeaturesResponse();
        JSONArray timeline = json.optJSONArray("timeline");
        for (int i = 0; timeline != null && i < timeline.length(); i++) {
            response.features.add(FeatureItem.fromJson(timeline.getJSONObject(i)));
        }
        return response;
    }

    public long getFeatureId() {
        return featureId;
    }

    public void setFeatureId(long featureId) {
        this.featureId = featureId;
    }

    public ArrayList<FeatureItem> getFeatures() {
        return features;
    }
}
