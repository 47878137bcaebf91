/*
 * Stands in for the SDK's automatic screen recorder, which records the device screen; no
 * recorder runs in this build, so it is never enabled, and it keeps the crash flag it is given.
 */
package com.instabug.library.internal.video;

public class InternalAutoScreenRecorderHelper {

    private static InternalAutoScreenRecorderHelper instance;
    private boolean crashOccurred;

    public static synchronized InternalAutoScreenRecorderHelper getInstance() {
        if (instance == null) {
            instance = new InternalAutoScreenRecorderHelper();
        }
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    public void setCrashOccurred(boolean crashOccurred) {
        this.crashOccurred = crashOccurred;
    }
}
