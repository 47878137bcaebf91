/*
 * Stands in for the survey SDK's frequency rule: type 1 shows a survey until it is answered, type 0
 * shows it again every showing interval (in days) ({"type", "showing_surveys_interval"} JSON).
 */
package com.instabug.survey.common.rules;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class SurveyTargetRules implements Serializable {

    private int type = 1;
    private int showingInterval;

    public static SurveyTargetRules parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        SurveyTargetRules rules = new SurveyTargetRules();
        rules.type = object.optInt("type", 1);
        rules.showingInterval = object.optInt("showing_surveys_interval");
        return rules;
    }

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("type", type).put("showing_surveys_interval", showingInterval);
    }

    public int getType() {
        return type;
    }

    public int getShowingInterval() {
        return showingInterval;
    }
}
