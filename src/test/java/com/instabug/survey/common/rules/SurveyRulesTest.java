/*
 * Parses a full rules JSON into SurveyRules and checks that toJsonObject gives back the same JSON
 * and that toJson and parse round-trip. It also checks that missing keys keep their defaults.
 * Finally it checks that a SurveyState keeps its id, shown count and rules through Java
 * serialisation, while its page and event indexes come back as 0.
 */
package com.instabug.survey.common.rules;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** A survey's rules go to JSON and back, and its state survives serialisation. */
public class SurveyRulesTest {

    /**
     * One rule of each kind plus a trigger, a frequency and a top-level operator, so every part of
     * SurveyRules is parsed and written back out.
     */
    private static final String RULES = "{\"primitive_types\":[{\"key\":\"os\",\"operator\":\"equal\",\"value\":\"28\"}],"
            + "\"custom_attributes\":[{\"key\":\"plan\",\"operator\":\"not_equal\",\"value\":\"free\"}],"
            + "\"user_events\":[],\"events\":[{\"event\":\"translate\",\"operator\":\"greater_than\",\"count\":3}],"
            + "\"trigger\":{\"user_event\":\"launch\",\"delay\":5},"
            + "\"frequency\":{\"type\":0,\"showing_surveys_interval\":7},\"operator\":\"or\"}";

    @Test
    public void rulesRoundTripThroughJson() throws Exception {
        SurveyRules rules = SurveyRules.parse(RULES);
        assertEquals("or", rules.getOperator());
        assertEquals(7, rules.getFrequency().getShowingInterval());
        // Comparing the text of both objects checks that toJsonObject writes back every key and
        // value that was parsed.
        assertEquals(new JSONObject(RULES).toString(), SurveyRules.toJsonObject(rules).toString());
        assertEquals(rules.toJson(), SurveyRules.parse(rules.toJson()).toJson());
    }

    @Test
    public void missingKeysKeepTheDefaults() throws Exception {
        SurveyRules rules = SurveyRules.parse("{\"operator\":\"or\"}");
        assertEquals(0, rules.getEvents().size());
        // A missing frequency leaves its type at 1, not 0.
        assertEquals(1, rules.getFrequency().getType());
    }

    @Test
    public void stateCountsAndSurvivesSerialisation() throws Exception {
        // 12 is the survey id.
        SurveyState state = new SurveyState(12);
        assertEquals(RuleStatus.NOT_AVAILABLE, state.getStatus());
        assertEquals(0, state.nextEventIndex());
        state.incrementShownCount();
        // The page index rises to 1 here yet reads 0 on the copy, so it does not survive
        // serialisation.
        state.incrementPageIndex();
        state.setRules(SurveyRules.parse(RULES));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(state);
        SurveyState copy = (SurveyState) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(12, copy.getSurveyId());
        assertEquals(1, copy.getShownCount());
        assertEquals(0, copy.getPageIndex());
        assertEquals(0, copy.getEventIndex());
        // The rules are compared through toJson because the copy is a different object.
        assertEquals(state.getRules().toJson(), copy.getRules().toJson());
    }
}
