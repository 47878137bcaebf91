/*
 * Base of every timeline sample. It holds the timestamp and builds the {t, v} entry that each
 * subclass's toJson starts from. toJsonArray serializes a list in order through each element's
 * toJson.
 */
package com.instabug.library.diagnostics.timeline;

import java.io.Serializable;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Sample implements Serializable {
    private double timestamp;

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    JSONObject toJsonEntry(Object value) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("t", timestamp);
        jsonObject.put("v", value);
        return jsonObject;
    }

    public static JSONArray toJsonArray(LinkedList<Sample> timeline) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < timeline.size(); i++) {
            result.put(timeline.get(i).toJson());
        }
        return result;
    }

    /**
     * Package-private here. Subclasses widen it to protected, and some add keys to the toJsonEntry
     * result.
     */
    abstract JSONObject toJson() throws JSONException;
}
