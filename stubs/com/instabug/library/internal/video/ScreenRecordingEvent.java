/*
 * Stands in for the SDK's screen-recording event: a status (2 recorded, 0 recorded and released,
 * 4 failed) and the video it produced.
 */
package com.instabug.library.internal.video;

import android.net.Uri;

public class ScreenRecordingEvent {

    private final int status;
    private final Uri videoUri;

    public ScreenRecordingEvent(int status, Uri videoUri) {
        this.status = status;
        this.videoUri = videoUri;
    }

    public int getStatus() {
        return status;
    }

    public Uri getVideoUri() {
        return videoUri;
    }
}
