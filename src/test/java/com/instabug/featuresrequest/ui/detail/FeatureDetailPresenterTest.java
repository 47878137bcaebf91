/*
 * Exercises FeatureDetailPresenter through a recording fake of FeatureDetailContract.View2. Each
 * view callback appends a token to a shared StringBuilder, so one string assertion checks both
 * which callbacks ran and in what order. The vote test also listens on FeatureRequestsEventBus and
 * reads FeatureVoteCache, which are shared by other tests. The load test serves two queued
 * responses from a local MockWebServer and waits for the view to show each outcome.
 */
package com.instabug.featuresrequest.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.instabug.featuresrequest.cache.FeatureVoteCache;
import com.instabug.featuresrequest.eventbus.FeatureRequestsEventBus;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.models.FeaturesResponse;
import com.instabug.featuresrequest.network.request.FeatureVoteManagerTest;
import com.instabug.library.network.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Voting flips a feature's vote, caches it and posts it; the detail loads into the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureDetailPresenterTest {

    /**
     * Tokens are appended in call order; the features token carries the item count and the vote
     * token carries the vote count.
     */
    private final StringBuilder shown = new StringBuilder();
    private final FeatureDetailContract.View2 view = new FeatureDetailContract.View2() {
        public void showLoading() { shown.append("loading "); }
        public void showFeatures(FeaturesResponse response) { shown.append("features:" + response.getFeatures().size() + " "); }
        public void showEmptyState() { shown.append("empty"); }
        public void updateVote(FeatureRequest request) { shown.append("vote:" + request.getVoteCount() + " "); }
        public void showList() { shown.append("list"); }
        public void refreshComments() { }
        // Returns a new Fragment on every call.
        public Fragment getViewContext() { return new Fragment(); }
    };

    @Test
    public void togglingVotesUpThenTakesTheVoteBack() throws Exception {
        List<Object> posted = new ArrayList<>();
        // Collects every object posted to the event bus until the subscription is disposed.
        Disposable subscription = FeatureRequestsEventBus.getInstance().subscribe(posted::add);
        // The feature starts with 4 likes and not voted.
        FeatureRequest feature = FeatureRequest.fromJson("{\"id\":3,\"likes_count\":4,\"liked\":false}");
        FeatureDetailPresenter presenter = new FeatureDetailPresenter(view);

        // The first toggle votes up to 5 and caches USER_VOTED_UP for the feature.
        presenter.toggleVote(feature);
        assertEquals(FeatureRequest.VoteAction.USER_VOTED_UP, FeatureVoteCache.getVotes().get(0).getVoteAction());
        // The second toggle takes the vote back to 4. The cached entry for id 3 is replaced by
        // USER_UN_VOTED, so the cache still holds one entry.
        presenter.toggleVote(feature);
        subscription.dispose();

        assertEquals(4, feature.getVoteCount());
        assertEquals(false, feature.isVoted());
        assertEquals(FeatureRequest.VoteAction.USER_UN_VOTED, FeatureVoteCache.getVotes().get(0).getVoteAction());
        assertEquals(1, FeatureVoteCache.getVotes().size());
        // Each toggle posts once; the second post is the same feature object, not a copy.
        assertEquals(2, posted.size());
        assertSame(feature, posted.get(1));
        assertEquals("vote:5 vote:4 ", shown.toString());
        // Removes the cached vote for id 3, since the cache is shared with other tests.
        FeatureVoteCache.removeVote(3);
    }

    @Test
    public void loadsTheTimelineOrShowsTheEmptyState() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getLoopbackAddress(), 0);
        NetworkManager.setBaseUrl(server.url("/").toString());
        // Responses are served in order: the first load gets the two-item TIMELINE, the second
        // gets an empty timeline.
        server.enqueue(new MockResponse().setBody(FeatureVoteManagerTest.TIMELINE));
        server.enqueue(new MockResponse().setBody("{\"timeline\":[]}"));
        FeatureDetailPresenter presenter = new FeatureDetailPresenter(view);

        presenter.loadFeatures(1);
        awaitShown("list");
        presenter.loadFeatures(2);
        awaitShown("empty");
        server.shutdown();

        // No loading token appears. The first load showed two features and then the list; the
        // empty timeline led only to the empty state.
        assertEquals("features:2 listempty", shown.toString());
    }

    /**
     * Polls up to 200 times at 20 ms, idling the main looper each time. On timeout it returns
     * quietly and leaves the failure to the caller's assertion.
     */
    private void awaitShown(String end) throws InterruptedException {
        for (int i = 0; i < 200 && !shown.toString().endsWith(end); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
