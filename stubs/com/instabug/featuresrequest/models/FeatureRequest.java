/*
 * Stands in for the feature-request SDK's feature model: its id, status, vote count, whether the
 * user voted for it and the vote action still to be sent, kept as JSON in the vote cache.
 */
package com.instabug.featuresrequest.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * fromJson reads back the four keys that toJson writes, so a request survives a trip through a
 * JSON string; an absent count or flag reads as 0 or false, and an unknown vote_action name throws
 * IllegalArgumentException.
 */
public class FeatureRequest implements Serializable {

    public enum Status {
        Open,
        Planned,
        InProgress,
        Completed,
        MaybeLater
    }

    public enum VoteAction {
        NOTHING,
        USER_VOTED_UP,
        USER_UN_VOTED
    }

    private long id;
    private int voteCount;
    private boolean voted;
    private VoteAction voteAction = VoteAction.NOTHING;

    public static FeatureRequest fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        FeatureRequest request = new FeatureRequest();
        request.id = object.getLong("id");
        request.voteCount = object.optInt("likes_count");
        request.voted = object.optBoolean("liked");
        request.voteAction = VoteAction.valueOf(object.optString("vote_action", VoteAction.NOTHING.name()));
        return request;
    }

    public String toJson() throws JSONException {
        return new JSONObject()
                .put("id", id)
                .put("likes_count", voteCount)
                .put("liked", voted)
                .put("vote_action", voteAction.name())
                .toString();
    }

    public long getId() {
        return id;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public VoteAction getVoteAction() {
        return voteAction;
    }

    public void setVoteAction(VoteAction voteAction) {
        this.voteAction = voteAction;
    }
}
