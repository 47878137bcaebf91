/*
 * Stands in for the SDK's intents into its own reporting screens, which are not part of this
 * build: plain intents naming the screen by action, within this app, carrying the image if any.
 */
package com.instabug.bug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BugReportingIntents {

    private static final String ACTION_BUG_REPORT = "com.instabug.bug.action.BUG_REPORT";
    private static final String ACTION_EXTRA_SCREENSHOT = "com.instabug.bug.action.EXTRA_SCREENSHOT";

    public static Intent getBugReportIntent(Context context) {
        return new Intent(ACTION_BUG_REPORT).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getExtraScreenshotIntent(Context context, Uri imageUri) {
        return new Intent(ACTION_EXTRA_SCREENSHOT, imageUri).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
