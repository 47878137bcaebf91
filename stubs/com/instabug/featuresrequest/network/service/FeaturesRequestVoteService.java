/*
 * Stands in for the feature-request SDK's vote sender: a background job that sends every vote
 * waiting in FeatureVoteCache and drops each one the server took.
 */
package com.instabug.featuresrequest.network.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.instabug.featuresrequest.cache.FeatureVoteCache;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.library.util.InstabugSDKLogger;

public class FeaturesRequestVoteService extends JobIntentService {

    private static final int JOB_ID = 0x4652;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, FeaturesRequestVoteService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            for (FeatureRequest vote : FeatureVoteCache.getVotes()) {
                boolean up = vote.getVoteAction() == FeatureRequest.VoteAction.USER_VOTED_UP;
                if (FeatureRequestService.getInstance().sendVote(vote.getId(), up)) {
                    FeatureVoteCache.removeVote(vote.getId());
                }
            }
        } catch (Exception e) {
            InstabugSDKLogger.e(this, "Sending votes failed", e);
        }
    }
}
