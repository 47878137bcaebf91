/*
 * Static helpers that query the core about the surveys feature and forward survey show and dismiss
 * events to callbacks held by SurveyGate. Availability and enabled state are separate checks;
 * enabled requires the feature state to equal ENABLED. Each notifier first checks that a callback
 * is registered. It then posts the call to the main looper, so the callback runs on the main
 * thread after the notifier returns, whichever thread calls it. Exceptions from posting or from
 * the app's callback are logged, not propagated.
 */
package com.instabug.survey.helpers;

import android.os.Handler;
import android.os.Looper;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.settings.SurveyGate;

public class SurveyUtils {

    public static boolean isSurveysFeatureAvailable() {
        return InstabugCore.isFeatureAvailable(Feature.SURVEYS);
    }

    public static boolean isSurveysFeatureEnabled() {
        return InstabugCore.getFeatureState(Feature.SURVEYS) == Feature.State.ENABLED;
    }


    /**
     * Call the onShowSurvey callback method in a handler
     */
    public static void notifyOnShow() {
        if (SurveyGate.getOnShowCallback() != null) {
            try {
                // Using the main looper lets background callers notify safely; the caller does not
                // wait for the callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The callback is fetched again when the runnable runs, so it may
                            // differ from the one checked before posting.
                            SurveyGate.getOnShowCallback().onShow();
                        } catch (Exception e) {
                            InstabugSDKLogger.e(SurveyUtils.class, "AfterShowingSurveyRunnable has been failed to run.", e);
                        }
                    }
                });
            } catch (Exception e) {
                // This outer catch covers creating the handler and posting, while the inner catch
                // covers exceptions thrown by the callback itself.
                InstabugSDKLogger.e(SurveyUtils.class, "AfterShowingSurveyRunnable has been failed to run.", e);
            }
        }
    }


    /**
     * Call the onDismissSurvey callback method in a handler
     */
    public static void notifyOnDismiss() {
        if (SurveyGate.getOnDismissCallback() != null) {
            try {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same as the show path: the dismiss callback is fetched again when
                            // the runnable runs, and its exceptions are logged.
                            SurveyGate.getOnDismissCallback().onDismiss();
                        } catch (Exception e) {
                            InstabugSDKLogger.e(SurveyUtils.class, "AfterShowingSurveyRunnable has been failed to run.", e);
                        }
                    }
                });
            } catch (Exception e) {
                InstabugSDKLogger.e(SurveyUtils.class, "AfterShowingSurveyRunnable has been failed to run.", e);
            }

        }
    }
}
