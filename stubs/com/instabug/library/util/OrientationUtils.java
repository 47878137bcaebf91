/*
 * Stands in for the SDK's orientation helper: whether an activity is in landscape.
 */
package com.instabug.library.util;

import android.app.Activity;
import android.content.res.Configuration;

public class OrientationUtils {

    public static boolean isInLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
