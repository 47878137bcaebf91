/*
 * Stands in for the SDK's screen recorder, which records the device screen through the
 * MediaProjection service; no recorder runs in this build, so nothing is ever recording and no
 * recording file exists.
 */
package com.instabug.library.internal.video;

import android.net.Uri;

public class InternalScreenRecordHelper {

    private static InternalScreenRecordHelper instance;

    public static synchronized InternalScreenRecordHelper getInstance() {
        if (instance == null) {
            instance = new InternalScreenRecordHelper();
        }
        return instance;
    }

    public void init() {
    }

    public void release() {
    }

    public boolean isRecording() {
        return false;
    }

    public Uri getAutoScreenRecordingFileUri() {
        return null;
    }

    public void delete() {
    }

    public void clear() {
    }

    public boolean isEnabled() {
        return false;
    }
}
