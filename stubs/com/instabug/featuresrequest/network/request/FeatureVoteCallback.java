/*
 * Stands in for the feature-request SDK's result callback: a request's result, or why it failed.
 */
package com.instabug.featuresrequest.network.request;

public interface FeatureVoteCallback<T> {
    void onSucceeded(T result);

    void onFailed(Throwable throwable);
}
