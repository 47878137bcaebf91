/*
 * Stands in for the feature-request SDK's timeline item: a comment or a status change on a
 * feature, with the time it was made (milliseconds since the epoch).
 */
package com.instabug.featuresrequest.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public abstract class FeatureItem implements Serializable {

    private long createdAt;

    static FeatureItem fromJson(JSONObject json) throws JSONException {
        FeatureItem item = "status_change".equals(json.optString("type"))
                ? new StatusChange(json) : new Comment(json);
        item.createdAt = json.getLong("created_at");
        return item;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
