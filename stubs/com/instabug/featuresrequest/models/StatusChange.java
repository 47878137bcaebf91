/*
 * Stands in for the feature-request SDK's status change: the feature's new status and the colour
 * (#RRGGBB) to show it in.
 */
package com.instabug.featuresrequest.models;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusChange extends FeatureItem {

    private final FeatureRequest.Status status;
    private final String color;

    StatusChange(JSONObject json) throws JSONException {
        status = FeatureRequest.Status.values()[json.getInt("new_status")];
        color = json.getString("new_status_color");
    }

    public FeatureRequest.Status getStatus() {
        return status;
    }

    public String getColor() {
        return color;
    }
}
