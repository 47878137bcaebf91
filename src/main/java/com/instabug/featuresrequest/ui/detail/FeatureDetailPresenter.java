/*
 * Drives the feature detail screen: fetches a feature request through the vote manager and reports
 * the outcome to the view, and handles vote toggles. A toggle changes the request's vote flag and
 * count locally, records the pending vote action in the vote cache, queues the background vote
 * service and posts the request on the event bus, then tells the view to redraw the vote. Fetch
 * results return through the FeatureVoteCallback methods, which show the list or the empty state.
 */
package com.instabug.featuresrequest.ui.detail;

import android.content.Context;
import android.content.Intent;

import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.models.FeaturesResponse;
import com.instabug.featuresrequest.eventbus.FeatureRequestsEventBus;
import com.instabug.featuresrequest.network.service.FeaturesRequestVoteService;
import com.instabug.featuresrequest.cache.FeatureVoteCache;
import com.instabug.featuresrequest.network.request.FeatureVoteCallback;
import com.instabug.featuresrequest.network.request.FeatureVoteManager;
import com.instabug.library.core.ui.BasePresenter;

import org.json.JSONException;

public class FeatureDetailPresenter extends BasePresenter<FeatureDetailContract.View2> implements FeatureVoteCallback<FeaturesResponse>, FeatureDetailContract.Presenter {

    private final FeatureDetailContract.View2 detailView;
    private FeatureVoteManager voteManager;

    public FeatureDetailPresenter(FeatureDetailContract.View2 detailView) {
        super(detailView);
        // The constructor needs a view whose context is available right away, since the vote
        // manager is obtained from it; detailView is read back through the base class's view
        // reference.
        this.detailView = view.get();
        voteManager = FeatureVoteManager.getInstance(detailView.getViewContext().getContext());
    }

    public void showLoading() {
        if (detailView != null)
            detailView.showLoading();
    }

    public void toggleVote(FeatureRequest featureRequest) {
        if (featureRequest.isVoted()) {
            featureRequest.setVoted(false);
            // The count changes before any server reply; a voted request at 5 becomes unvoted at
            // 4, and a second toggle restores voted at 5.
            featureRequest.setVoteCount(featureRequest.getVoteCount() - 1);
            voteDown(featureRequest);
        } else {
            featureRequest.setVoted(true);
            featureRequest.setVoteCount(featureRequest.getVoteCount() + 1);
            voteUp(featureRequest);
        }

        if (detailView != null)
            detailView.updateVote(featureRequest);
    }

    /**
     * saves vote action to cache and runs the voting service
     */
    private void voteUp(FeatureRequest featureRequest) {

        featureRequest.setVoteAction(FeatureRequest.VoteAction.USER_VOTED_UP);
        try {
            // Saved before the service is queued so the cache already holds the new action; a JSON
            // failure is only printed and the service still starts.
            FeatureVoteCache.saveVote(featureRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startVoteService();

        // Posts the updated request so other event bus listeners see the new vote.
        FeatureRequestsEventBus.getInstance().post(featureRequest);
    }

    private void startVoteService() {
        Context context = detailView.getViewContext().getContext();
        // Without a context nothing is queued, though the vote is already cached.
        if (context != null) {

            Intent intent = new Intent(context, FeaturesRequestVoteService.class);
            FeaturesRequestVoteService.enqueueWork(context, intent);
        }
    }

    private void voteDown(FeatureRequest featureRequest) {
        // Mirrors voteUp with the un-voted action.
        featureRequest.setVoteAction(FeatureRequest.VoteAction.USER_UN_VOTED);

        try {
            FeatureVoteCache.saveVote(featureRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        startVoteService();

        FeatureRequestsEventBus.getInstance().post(featureRequest);
    }

    public void loadFeatures(long id) {
        // The result arrives in onSucceeded or onFailed below.
        voteManager.fetchFeatureRequest(id, this);
    }


    @Override
    public void onSucceeded(FeaturesResponse featuresResponse) {
        // A null or empty feature list ends in the empty state; otherwise the data is handed over
        // before the list is made visible.
        if (featuresResponse.getFeatures() != null && featuresResponse.getFeatures().size() > 0) {
            detailView.showFeatures(featuresResponse);
            detailView.showList();

        } else
            detailView.showEmptyState();
    }

    @Override
    public void onFailed(Throwable throwable) {
        // Every kind of failure ends in the empty state.
        throwable.printStackTrace();
        if (detailView != null)
            detailView.showEmptyState();
    }
}
