/*
 * Stands in for the feature-request SDK's vote cache: keeps each feature's latest vote, as the
 * feature's JSON, until the vote has been sent.
 */
package com.instabug.featuresrequest.cache;

import com.instabug.featuresrequest.models.FeatureRequest;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeatureVoteCache {

    private static final Map<Long, String> votes = new LinkedHashMap<>();

    public static synchronized void saveVote(FeatureRequest featureRequest) throws JSONException {
        votes.put(featureRequest.getId(), featureRequest.toJson());
    }

    public static synchronized List<FeatureRequest> getVotes() throws JSONException {
        List<FeatureRequest> list = new ArrayList<>();
        for (String json : votes.values()) {
            list.add(FeatureRequest.fromJson(json));
        }
        return list;
    }

    public static synchronized void removeVote(long featureId) {
        votes.remove(featureId);
    }
}
