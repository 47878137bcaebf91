/*
 * Stands in for the survey SDK's service client: GET <base URL>/surveys?token=<app token>, whose
 * JSON answer holds the active ("surveys") and paused ("paused") surveys.
 */
package com.instabug.survey.network.service;

import android.content.Context;
import android.net.Uri;

import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;

import org.json.JSONObject;

public class SurveyRequestService {

    private static SurveyRequestService instance;

    public static synchronized SurveyRequestService getInstance() {
        if (instance == null) {
            instance = new SurveyRequestService();
        }
        return instance;
    }

    public void fetchSurveys(Context context, String token, Request.Callbacks<JSONObject, Throwable> callbacks) {
        Request request = new Request("/surveys?token=" + Uri.encode(token), NetworkManager.RequestType.NORMAL);
        new NetworkManager().doRequest(request, callbacks);
    }
}
