/*
 * Stands in for the survey SDK's survey settings: when surveys were last fetched, whether the app
 * is live on the store (so the rate-us page may show), whether a custom survey shows its second
 * question, and the app's on-show and on-dismiss callbacks.
 */
package com.instabug.survey.settings;

public class SurveyGate {

    public interface OnShowCallback {
        void onShow();
    }

    public interface OnDismissCallback {
        void onDismiss();
    }

    private static long lastFetchedAt;
    private static boolean appLive;
    private static boolean showSecondQuestion;
    private static OnShowCallback onShowCallback;
    private static OnDismissCallback onDismissCallback;

    public static long getLastFetchedAt() {
        return lastFetchedAt;
    }

    public static void setLastFetchedAt(long time) {
        lastFetchedAt = time;
    }

    public static void setAppLive(boolean live) {
        appLive = live;
    }

    public static boolean canShowRateUs() {
        return appLive;
    }

    public static boolean shouldShowSecondQuestion() {
        return showSecondQuestion;
    }

    public static void setShouldShowSecondQuestion(boolean show) {
        showSecondQuestion = show;
    }

    public static OnShowCallback getOnShowCallback() {
        return onShowCallback;
    }

    public static void setOnShowCallback(OnShowCallback callback) {
        onShowCallback = callback;
    }

    public static OnDismissCallback getOnDismissCallback() {
        return onDismissCallback;
    }

    public static void setOnDismissCallback(OnDismissCallback callback) {
        onDismissCallback = callback;
    }
}
