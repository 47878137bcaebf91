/*
 * Stands in for the SDK's extra-screenshot capture: on init it draws the activity in front into a
 * bitmap, saves it as a PNG in the app's cache folder and hands the file to the listener, or
 * reports the error when there is no activity or the file can't be written.
 */
package com.instabug.library.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ExtraScreenshotHelper {

    public interface OnCaptureListener {
        void onExtraScreenshotCaptured(Uri uri);

        void onExtraScreenshotError(Throwable throwable);
    }

    public void init(OnCaptureListener listener) {
        Activity activity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        if (activity == null) {
            listener.onExtraScreenshotError(new IllegalStateException("no activity to capture"));
            return;
        }
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(activity.getCacheDir(), "extra_screenshot_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            listener.onExtraScreenshotError(e);
            return;
        }
        listener.onExtraScreenshotCaptured(Uri.fromFile(file));
    }

    public void release() {
        // the capture is done in init; nothing is held afterwards
    }
}
