/*
 * Stands in for the survey SDK's question model: its type, its text, the options to pick from and
 * the user's answer, read from the question's JSON.
 */
package com.instabug.survey.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_MCQ = 1;
    public static final int TYPE_STAR_RATING = 2;
    public static final int TYPE_NPS = 3;

    private long id;
    private int type;
    private String title;
    private ArrayList<String> options = new ArrayList<>();
    private String answer;

    static Question fromJson(JSONObject json) throws JSONException {
        Question question = new Question();
        question.id = json.getLong("id");
        question.type = json.getInt("type");
        question.title = json.optString("title", null);
        JSONArray options = json.optJSONArray("options");
        for (int i = 0; options != null && i < options.length(); i++) {
            question.options.add(options.getString(i));
        }
        question.answer = json.optString("answer", null);
        return question;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return title;
    }

    public String getQuestionText() {
        return title;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
