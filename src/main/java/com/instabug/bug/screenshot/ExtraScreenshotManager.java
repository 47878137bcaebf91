/*
 * Adds an extra screenshot taken by the helper to the current bug and opens the extra-screenshot
 * screen. init must run first: it keeps the context weakly and registers this manager as the
 * helper's capture listener. On a capture, the helper is released, the image is attached as
 * EXTRA_IMAGE and the screen opens with its uri. On an error, the screen opens with no image. If
 * init never ran or the context has been collected, no screen opens.
 */
package com.instabug.bug.screenshot;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.instabug.bug.BugManager;
import com.instabug.bug.BugReportingIntents;
import com.instabug.library.model.Attachment;
import com.instabug.library.screenshot.ExtraScreenshotHelper;
import com.instabug.library.util.InstabugSDKLogger;

import java.lang.ref.WeakReference;

public class ExtraScreenshotManager implements ExtraScreenshotHelper.OnCaptureListener {

    private static ExtraScreenshotManager instance;
    private ExtraScreenshotHelper screenshotHelper;
    /**
     * Held weakly so the long-lived singleton does not keep the context alive.
     */
    private WeakReference<Context> contextRef;

    private ExtraScreenshotManager() {
        screenshotHelper = new ExtraScreenshotHelper();
    }

    public static ExtraScreenshotManager getInstance() {
        if (instance == null) {
            instance = new ExtraScreenshotManager();
        }

        return instance;
    }

    public void init(Context context) {
        contextRef = new WeakReference<>(context);
        screenshotHelper.init(this);
    }

    @Override
    public void onExtraScreenshotCaptured(Uri uri) {
        InstabugSDKLogger.v(ExtraScreenshotManager.class, "Uri: " + String.valueOf(uri));

        screenshotHelper.release();

        // The attachment is added before the context checks, so the image stays on the bug even if
        // no screen can be opened.
        BugManager.getInstance().getBug().addAttachment(uri, Attachment.Type.EXTRA_IMAGE);

        if (contextRef == null) return;

        Context context = contextRef.get();
        if (context == null) return;

        startEditorActivity(context, uri);
    }

    @Override
    public void onExtraScreenshotError(Throwable throwable) {
        if (contextRef == null) return;

        Context context = contextRef.get();
        if (context == null) return;

        // A null uri opens the screen without a captured image.
        startEditorActivity(context, null);
    }

    private void startEditorActivity(Context context, @Nullable Uri imageUri) {
        context.startActivity(BugReportingIntents.getExtraScreenshotIntent(context, imageUri));
    }
}
