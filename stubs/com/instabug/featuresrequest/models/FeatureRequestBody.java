/*
 * Stands in for the feature-request SDK's new-feature form: a title and a description, sent as JSON.
 */
package com.instabug.featuresrequest.models;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureRequestBody {

    private final String title;
    private final String description;

    public FeatureRequestBody(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("title", title).put("description", description);
    }
}
