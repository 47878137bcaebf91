/*
 * Battery sample holding a level and a plugged flag. It is serialized as Sample's t/v entry plus a
 * plugged key and rebuilt from those same keys.
 */
package com.instabug.library.diagnostics.timeline;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatterySample extends Sample {
    private float level;
    private boolean plugged;

    public BatterySample(float level, boolean plugged) {
        super();
        this.level = level;
        this.plugged = plugged;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        JSONObject obj = toJsonEntry(level);
        obj.put("plugged", plugged);
        return obj;
    }

    /**
     * Reads back exactly the keys toJson writes. A missing key throws JSONException, which
     * fromJsonArray passes to its caller, losing the whole array.
     */
    private static BatterySample fromJson(JSONObject json) throws JSONException {
        BatterySample sample = new BatterySample(
                (float) json.getDouble("v"),
                json.getBoolean("plugged"));
        sample.setTimestamp(json.getDouble("t"));
        return sample;
    }

    static LinkedList<Sample> fromJsonArray(JSONArray jsonArray) throws JSONException {
        LinkedList<Sample> result = new LinkedList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(BatterySample.fromJson(jsonArray.getJSONObject(i)));
        }
        return result;
    }
}
