/*
 * Stands in for the SDK's entry point: it keeps the application context (given once through
 * init, which also starts activity tracking), the primary colour of the SDK's UI and the
 * identified user. show() would open the SDK's own reporting prompt, which is not part of this
 * build, so it only logs the request.
 */
package com.instabug.library;

import android.app.Application;
import android.content.Context;
import android.support.annotation.ColorInt;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;

public class Instabug {

    private static Context applicationContext;
    @ColorInt
    private static int primaryColor = 0xff1d82dc;
    private static String userName;
    private static String userEmail;

    public static void init(Application application) {
        applicationContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(InstabugInternalTrackingDelegate.getInstance());
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    @ColorInt
    public static int getPrimaryColor() {
        return primaryColor;
    }

    public static void show() {
        InstabugSDKLogger.v(Instabug.class, "show requested; the reporting prompt is not part of this build");
    }

    public static void identifyUser(String name, String email) {
        userName = name;
        userEmail = email;
    }
}
