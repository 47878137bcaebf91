/*
 * Stands in for the SDK's activity tracker: once registered with the Application by init, it keeps
 * the activity that was resumed last, until that activity is destroyed.
 */
package com.instabug.library.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class InstabugInternalTrackingDelegate implements Application.ActivityLifecycleCallbacks {

    private static InstabugInternalTrackingDelegate instance;
    private WeakReference<Activity> targetActivity = new WeakReference<>(null);

    public static synchronized InstabugInternalTrackingDelegate getInstance() {
        if (instance == null) {
            instance = new InstabugInternalTrackingDelegate();
        }
        return instance;
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(getInstance());
    }

    public Activity getTargetActivity() {
        return targetActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        targetActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (targetActivity.get() == activity) {
            targetActivity.clear();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
