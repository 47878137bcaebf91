/*
 * Stands in for the SDK's crash bookkeeping: remembers in private preferences that the app
 * crashed and when, so the next start can tell.
 */
package com.instabug.library;

import android.content.Context;

public class CrashStateManager {

    private static CrashStateManager instance;

    public static synchronized CrashStateManager getInstance() {
        if (instance == null) {
            instance = new CrashStateManager();
        }
        return instance;
    }

    public void onCrash(Context context) {
        if (context != null) {
            context.getSharedPreferences("instabug_crash_state", Context.MODE_PRIVATE).edit()
                    .putLong("last_crash_time", System.currentTimeMillis())
                    .commit();
        }
    }
}
