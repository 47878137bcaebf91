/*
 * Stands in for the survey SDK's rule condition: compares one attribute (a device property, a
 * custom attribute or a user event) with a value, kept as {"key", "operator", "value"} JSON.
 */
package com.instabug.survey.common.rules;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class RuleCondition implements Serializable {

    private final String key;
    private final String operator;
    private final String value;

    private RuleCondition(String key, String operator, String value) {
        this.key = key;
        this.operator = operator;
        this.value = value;
    }

    public static JSONArray toJsonArray(ArrayList<RuleCondition> conditions) throws JSONException {
        JSONArray array = new JSONArray();
        for (RuleCondition condition : conditions) {
            array.put(new JSONObject()
                    .put("key", condition.key)
                    .put("operator", condition.operator)
                    .put("value", condition.value));
        }
        return array;
    }

    public static ArrayList<RuleCondition> fromJsonArray(JSONArray array) throws JSONException {
        ArrayList<RuleCondition> conditions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            conditions.add(new RuleCondition(json.getString("key"), json.getString("operator"),
                    json.optString("value", null)));
        }
        return conditions;
    }
}
