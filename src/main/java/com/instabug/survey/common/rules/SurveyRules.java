/*
 * Holds one survey's targeting rules: condition lists, events, a trigger, a frequency and a
 * combining operator. It converts them to and from a JSON string for caching. parse builds a fresh
 * instance and fills it through fromJson, so any key missing from the input keeps its default: an
 * empty list, a default TriggerRule or SurveyTargetRules, or the operator "and". toJson always
 * writes all seven keys, so feeding its output back into fromJson replaces every field.
 */
package com.instabug.survey.common.rules;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyRules implements Cacheable, Serializable {

    /**
     * Each list starts empty rather than null, so toJson can serialize an instance that was never
     * filled from JSON.
     */
    private ArrayList<RuleCondition> primitiveTypes = new ArrayList<>();
    private ArrayList<RuleCondition> customAttributes = new ArrayList<>();
    private ArrayList<RuleEvent> events = new ArrayList<>();
    private ArrayList<RuleCondition> userEvents = new ArrayList<>();
    private TriggerRule trigger = new TriggerRule();
    private SurveyTargetRules frequency = new SurveyTargetRules();
    private String operator = "and";

    public static SurveyRules parse(String json) throws JSONException {
        SurveyRules rules = new SurveyRules();
        rules.fromJson(json);
        return rules;
    }

    /**
     * Goes through the string form, so it costs a full serialize and reparse, and it propagates
     * any JSONException from serializing the nested rules.
     */
    public static JSONObject toJsonObject(SurveyRules rules) throws JSONException {
        return new JSONObject(rules.toJson());
    }

    public ArrayList<RuleCondition> getPrimitiveTypes() {
        return primitiveTypes;
    }

    /**
     * Setters keep the given list itself and getters return the live list, so a change made
     * through either reference shows up in later toJson output.
     */
    public void setPrimitiveTypes(ArrayList<RuleCondition> primitiveTypes) {
        this.primitiveTypes = primitiveTypes;
    }

    public ArrayList<RuleCondition> getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(ArrayList<RuleCondition> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public ArrayList<RuleCondition> getUserEvents() {
        return userEvents;
    }

    public void setUserEvents(ArrayList<RuleCondition> userEvents) {
        this.userEvents = userEvents;
    }

    public ArrayList<RuleEvent> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<RuleEvent> events) {
        this.events = events;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject rules = new JSONObject();
        rules
                .put("primitive_types", RuleCondition.toJsonArray(primitiveTypes))

                .put("custom_attributes", RuleCondition.toJsonArray(customAttributes))

                .put("user_events", RuleCondition.toJsonArray(userEvents))

                .put("events", RuleEvent.toJsonArray(events))

                .put("trigger", trigger.toJsonObject())

                .put("frequency", frequency.toJsonObject())

                .put("operator", getOperator());
        return rules.toString();
    }


    @Override
    public void fromJson(String jsonStr) throws JSONException {
        // A malformed string, or a key holding the wrong JSON type (for example primitive_types
        // given as an object), makes org.json throw JSONException partway through. Fields already
        // set by earlier steps stay in place.
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (jsonObject.has("primitive_types")) {
            setPrimitiveTypes(RuleCondition.fromJsonArray(jsonObject.getJSONArray("primitive_types")));
        }
        if (jsonObject.has("custom_attributes")) {
            setCustomAttributes(RuleCondition.fromJsonArray(jsonObject.getJSONArray("custom_attributes")));
        }
        if (jsonObject.has("user_events")) {
            setUserEvents(RuleCondition.fromJsonArray(jsonObject.getJSONArray("user_events")));
        }
        if (jsonObject.has("events")) {
            setEvents(RuleEvent.fromJsonArray(jsonObject.getJSONArray("events")));
        }
        if (jsonObject.has("operator")) {
            setOperator(jsonObject.getString("operator"));
        }
        if (jsonObject.has("trigger")) {
            // Nested objects are turned back into text because TriggerRule.parse and
            // SurveyTargetRules.parse take a JSON string.
            setTrigger(TriggerRule.parse(jsonObject.getJSONObject("trigger").toString()));
        }
        if (jsonObject.has("frequency")) {
            setFrequency(SurveyTargetRules.parse(jsonObject.getJSONObject("frequency").toString()));
        }
    }

    public TriggerRule getTrigger() {
        return trigger;
    }

    public void setTrigger(TriggerRule trigger) {
        this.trigger = trigger;
    }

    public SurveyTargetRules getFrequency() {
        return frequency;
    }

    public void setFrequency(SurveyTargetRules frequency) {
        this.frequency = frequency;
    }
}
