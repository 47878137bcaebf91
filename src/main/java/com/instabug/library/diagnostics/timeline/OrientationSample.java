/*
 * Orientation sample whose string value is stored as the v entry, with no other keys besides the
 * timestamp.
 */
package com.instabug.library.diagnostics.timeline;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrientationSample extends Sample {
    private String value;

    public OrientationSample(String value) {
        super();
        this.value = value;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        return toJsonEntry(value);
    }

    /**
     * Restores value and timestamp from v and t. Either key missing throws JSONException, which
     * ends fromJsonArray for the whole array.
     */
    private static OrientationSample fromJson(JSONObject json) throws JSONException {
        OrientationSample sample = new OrientationSample(json.getString("v"));
        sample.setTimestamp(json.getDouble("t"));
        return sample;
    }

    /**
     * Keeps the array's order, which toJson produced from the timeline's order.
     */
    static LinkedList<Sample> fromJsonArray(JSONArray jsonArray) throws JSONException {
        LinkedList<Sample> result = new LinkedList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(OrientationSample.fromJson(jsonArray.getJSONObject(i)));
        }
        return result;
    }
}
