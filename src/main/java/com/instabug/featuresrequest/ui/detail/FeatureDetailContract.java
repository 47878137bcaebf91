/*
 * Declares the calls between the feature detail screen and its presenter: the view shows loading,
 * fetched features, an empty state or the list, redraws a vote and refreshes comments.
 */
package com.instabug.featuresrequest.ui.detail;

import android.support.v4.app.Fragment;

import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.models.FeaturesResponse;
import com.instabug.library.core.ui.BaseContract;

public interface FeatureDetailContract {

    public interface View2 extends BaseContract.View<Fragment> {

        void showLoading();

        void showFeatures(FeaturesResponse featuresResponse);

        void showEmptyState();

        void updateVote(FeatureRequest request);

        void showList();

        void refreshComments();
    }

    public interface Presenter extends BaseContract.Presenter {

    }
}
