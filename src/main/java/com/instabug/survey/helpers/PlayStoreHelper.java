/*
 * Two static helpers built around the app's own Play Store listing, both using its package name.
 * openAppStorePage launches a view intent for the market URI. If no activity can handle it, it
 * retries with the web listing URL and logs any second failure. checkIsLiveApp sends a GET for the
 * web listing on a new thread and writes the outcome into SurveyGate's app-live flag. Nothing is
 * returned to callers, and because the flag is set asynchronously, code reading it right after the
 * call may still see the earlier value.
 */
package com.instabug.survey.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.settings.SurveyGate;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class PlayStoreHelper {

    /**
     * Opens the google play page for the app
     *
     * @param context the app context
     */
    public static void openAppStorePage(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY drops the store screen from history once the user leaves it, while
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task rather than inside the
        // caller's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // NEW_TASK is needed when the context is not an Activity, such as the application context,
        // or startActivity refuses to launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler for the market scheme lands here, for example on a device
            // without the store app, so the web listing is tried in a browser.
            try {
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));

                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(storeIntent);
            } catch (Exception ee) {
                InstabugSDKLogger.e(PlayStoreHelper.class, ee.getMessage());
            }
        }
    }

    /**
     * Checks if the app is available in google play store
     *
     * @param context the app context
     */
    public static void checkIsLiveApp(Context context) {
        String appStoreUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();


        NetworkManager networkManager = new NetworkManager();
        // The request targets the same public listing URL as the browser fallback, so the response
        // code reflects whether that page exists.
        Request request = new Request(appStoreUrl, NetworkManager.RequestType.NORMAL);
        request.setRequestMethod(Request.RequestMethod.Get);

        // The work is subscribed on a fresh thread, so this method returns immediately and the
        // flag is written later.
        networkManager.doRequest(request)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onStart() {
                        InstabugSDKLogger.v(PlayStoreHelper.class.getSimpleName(), "checkingIsLiveApp started");
                    }

                    @Override
                    public void onNext(Object response) {
                        // The cast assumes doRequest emits RequestResponse objects; the observer
                        // is raw-typed and receives Object.
                        handleResponse((RequestResponse) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        InstabugSDKLogger.e(PlayStoreHelper.class.getSimpleName(), "checkingIsLiveApp got error: " + e.getMessage(), e);
                        // Any request failure, including no network, records the app as not live.
                        SurveyGate.setAppLive(false);
                    }

                    @Override
                    public void onComplete() {
                        InstabugSDKLogger.v(PlayStoreHelper.class.getSimpleName(), "checkingIsLiveApp completed");
                    }

                    /**
                     * Checks the response code and stores whether the app is live
                     *
                     * @param response RequestResponse
                     */
                    public void handleResponse(RequestResponse response) {
                        InstabugSDKLogger.v(PlayStoreHelper.class.getSimpleName(), "checkingIsLiveApp onNext, Response code: " + response.getResponseCode());
                        // Only an exact 200 counts as live; a 404 or a 301 both store false.
                        SurveyGate.setAppLive(response.getResponseCode() == 200);
                    }
                });

    }

}
