/*
 * Declares what a Fragment-backed feature-request view must provide: progress, empty, offline,
 * error and toast displays, resetting and clearing the form, enabling comments, and reading the
 * entered title and description.
 */
package com.instabug.featuresrequest.ui.contract;

import android.support.v4.app.Fragment;

import com.instabug.library.core.ui.BaseContract;

public interface FeatureRequestsContract {

    public interface FeatureRequestsView extends BaseContract.View<Fragment> {

        void showProgress();

        void hideProgress();

        void showEmptyState();

        void showNoNetwork();

        void showError(String errorText);

        void showToast(String text);

        void resetForm();

        void clearInput();

        void setCommentsEnabled(boolean enabled);

        String getTitle();

        String getDescription();
    }

}
