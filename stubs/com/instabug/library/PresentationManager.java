/*
 * Stands in for the SDK's presentation queue: runs each task that shows a screen on the main
 * thread, one after another in the order given.
 */
package com.instabug.library;

import android.os.Handler;
import android.os.Looper;

public class PresentationManager {

    private static PresentationManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized PresentationManager getInstance() {
        if (instance == null) {
            instance = new PresentationManager();
        }
        return instance;
    }

    public void show(Runnable runnable) {
        handler.post(runnable);
    }
}
