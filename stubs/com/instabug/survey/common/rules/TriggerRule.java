/*
 * Stands in for the survey SDK's trigger rule: the user event that shows a survey and the delay in
 * seconds after it ({"user_event", "delay"} JSON).
 */
package com.instabug.survey.common.rules;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class TriggerRule implements Serializable {

    private String userEvent;
    private int delay;

    public static TriggerRule parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        TriggerRule rule = new TriggerRule();
        rule.userEvent = object.optString("user_event", null);
        rule.delay = object.optInt("delay");
        return rule;
    }

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("user_event", userEvent).put("delay", delay);
    }
}
