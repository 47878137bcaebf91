/*
 * Stands in for the survey SDK's event rule: how many times an app event must have happened
 * ({"event", "operator", "count"} JSON).
 */
package com.instabug.survey.common.rules;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class RuleEvent implements Serializable {

    private final String event;
    private final String operator;
    private final int count;

    private RuleEvent(String event, String operator, int count) {
        this.event = event;
        this.operator = operator;
        this.count = count;
    }

    public static JSONArray toJsonArray(ArrayList<RuleEvent> events) throws JSONException {
        JSONArray array = new JSONArray();
        for (RuleEvent event : events) {
            array.put(new JSONObject()
                    .put("event", event.event)
                    .put("operator", event.operator)
                    .put("count", event.count));
        }
        return array;
    }

    public static ArrayList<RuleEvent> fromJsonArray(JSONArray array) throws JSONException {
        ArrayList<RuleEvent> events = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            events.add(new RuleEvent(json.getString("event"), json.getString("operator"), json.getInt("count")));
        }
        return events;
    }
}
