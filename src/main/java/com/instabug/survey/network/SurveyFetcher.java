/*
 * Requests the survey list from the server and hands the parsed result to a FetchListener. fetch
 * goes ahead only when features have been fetched before, the surveys feature is enabled, and more
 * than 10 seconds have passed since the last recorded fetch. Otherwise it returns without calling
 * the listener. On a response, active surveys are parsed first and paused surveys are appended
 * after them, and the combined list goes to onSurveysFetched. Request and parse failures go to
 * onError.
 */
package com.instabug.survey.network;

import android.content.Context;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.network.Request;
import com.instabug.survey.settings.SurveyGate;
import com.instabug.survey.helpers.SurveyUtils;
import com.instabug.survey.models.Survey;
import com.instabug.survey.network.service.SurveyRequestService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyFetcher {

    private FetchListener listener;

    public SurveyFetcher(FetchListener listener) {
        this.listener = listener;
    }

    public void fetch(Context context, String token) throws JSONException {
        if (!hasFetchedFeatures())
            return;

        if (!SurveyUtils.isSurveysFeatureEnabled())
            return;

        // The time is recorded only in handleResponse, so failed requests do not start the window.
        // For example, a last fetch at 1000 ms and a current time of 10500 ms gives 9500, so the
        // call is skipped.
        if (System.currentTimeMillis() - SurveyGate.getLastFetchedAt() > 10000) {// the fetch limit is 10 sec
            SurveyRequestService.getInstance().fetchSurveys(context, token, new Request.Callbacks<JSONObject, Throwable>() {
                @Override
                public void onSucceeded(JSONObject params) {
                    handleResponse(params);
                }

                @Override
                public void onFailed(Throwable e) {
                    handleError(e);
                }

                public void handleResponse(JSONObject params) {
                    try {
                        // Set before parsing, so a response that fails to parse still counts as a
                        // fetch for the 10-second limit.
                        SurveyGate.setLastFetchedAt(System.currentTimeMillis());
                        List<Survey> list = Survey.fromJson(params);
                        list.addAll(Survey.getPausedSurveysFromJson(params));
                        listener.onSurveysFetched(list);
                    } catch (JSONException e) {
                        listener.onError(e);
                    }
                }

                public void handleError(Throwable e) {
                    listener.onError(e);
                }
            });
        }

    }

    private boolean hasFetchedFeatures(){
        return InstabugCore.isFeaturesFetchedBefore();
    }

    public interface FetchListener {

        void onSurveysFetched(List<Survey> surveys);

        void onError(Throwable error);

    }

}
