/*
 * Stands in for the SDK's crash uploader, which sends the recorded crash to the SDK's servers;
 * no server is reached from this build, so start() only notes that a send was asked for.
 */
package com.instabug.library;

import com.instabug.library.util.InstabugSDKLogger;

public class CrashSender {

    private static CrashSender instance;

    public static synchronized CrashSender getInstance() {
        if (instance == null) {
            instance = new CrashSender();
        }
        return instance;
    }

    public void start() {
        InstabugSDKLogger.v(this, "crash report ready; uploading is not part of this build");
    }
}
