/*
 * Stands in for the SDK's screen-recording contract: what a recording manager offers.
 */
package com.instabug.library.internal.video;

import android.net.Uri;

public interface ScreenRecordingContract {

    Uri getAutoScreenRecordingFileUri();

    void delete();

    void clear();

    boolean isEnabled();
}
