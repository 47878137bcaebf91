/*
 * Numeric sample used for the memory and storage timelines, holding a value and an optional total.
 * It serializes through Sample's t/v entry and is rebuilt by fromJsonArray.
 */
package com.instabug.library.diagnostics.timeline;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LongSample extends Sample {
    private long value;
    /**
     * Zero means no total. toJson writes the key only when total is positive, and fromJson sets it
     * only when the key exists. So a sample made with the one-argument constructor round-trips
     * without a total, and a zero or negative total is dropped.
     */
    private long total;

    public LongSample(long value) {
        super();
        this.value = value;
    }

    public LongSample(long value, long total) {
        super();
        this.value = value;
        this.total = total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        JSONObject obj = toJsonEntry(value);
        if (total > 0) obj.put("total", total);
        return obj;
    }

    private static LongSample fromJson(JSONObject json) throws JSONException {
        LongSample sample = new LongSample(json.getLong("v"));
        if (json.has("total")) sample.setTotal(json.getLong("total"));
        sample.setTimestamp(json.getDouble("t"));
        return sample;
    }

    static LinkedList<Sample> fromJsonArray(JSONArray jsonArray) throws JSONException {
        LinkedList<Sample> result = new LinkedList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(LongSample.fromJson(jsonArray.getJSONObject(i)));
        }
        return result;
    }
}
