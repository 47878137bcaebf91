/*
 * Retrofit callback for a String group-translate request. It only logs an error body and ignores
 * transport failures.
 */
package com.sytenia.sound.ui.speak.activity;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

class GroupTranslateResponseCallback implements Callback<String> {

    final GroupTranslateActivity activity;

    GroupTranslateResponseCallback(GroupTranslateActivity activity) {
        this.activity = activity;
    }

    /**
     * An error body is present only for non-2xx responses, so successful replies do nothing.
     */
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Successful responses carry no error body
        if (response.errorBody() != null) {
            try {
                Timber.tag("GroupTranslateActivity").d("%s", response.errorBody().string());
            } catch (IOException e) {
                Timber.tag("GroupTranslateActivity").e(e);
            }
        }
    }

    /**
     * Network or conversion failures are dropped without any feedback.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }
}
