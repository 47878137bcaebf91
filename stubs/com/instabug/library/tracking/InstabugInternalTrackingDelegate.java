/*
 * Stands in for the SDK's activity tracker: registered on the Application (Instabug.init), it
 * keeps the activity that is in front, which is the one the SDK's views attach to.
 */
package com.instabug.library.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class InstabugInternalTrackingDelegate implements Application.ActivityLifecycleCallbacks {

    private static InstabugInternalTrackingDelegate instance;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static synchronized InstabugInternalTrackingDelegate getInstance() {
        if (instance == null) {
            instance = new InstabugInternalTrackingDelegate();
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public Activity getTargetActivity() {
        return currentActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
