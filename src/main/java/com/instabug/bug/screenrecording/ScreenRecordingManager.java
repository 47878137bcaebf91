/*
 * Turns screen-recording results from a shared event bus into bug report attachments and opens the
 * bug report screen. subscribeToEvents initializes the recording helper and subscribes to the bus.
 * A finished or failed recording attaches the video when there is one, starts the report activity
 * from the current activity, then calls clear(), which disposes the subscription and clears the
 * helper. Because of that, subscribeToEvents must be called again before the next recording is
 * handled. The other public methods pass straight through to the helper singleton.
 */
package com.instabug.bug.screenrecording;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.instabug.bug.BugManager;
import com.instabug.bug.BugReportingIntents;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.internal.video.InternalScreenRecordHelper;
import com.instabug.library.internal.video.ScreenRecordingContract;
import com.instabug.library.internal.video.ScreenRecordingEvent;
import com.instabug.library.model.Attachment;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ScreenRecordingManager implements ScreenRecordingContract {

    /**
     * Created lazily on the first getInstance() call and shared by every caller after that.
     */
    private static ScreenRecordingManager instance;
    /**
     * The live bus subscription. It stays null until subscribeToEvents runs, and clear() disposes
     * it.
     */
    private Disposable subscription;

    public static ScreenRecordingManager getInstance() {
        if (instance == null) {
            instance = new ScreenRecordingManager();
        }
        return instance;
    }

    public void subscribeToEvents() {
        InternalScreenRecordHelper.getInstance().init();

        // A new subscription is made only when none exists or the old one was disposed, so
        // repeated calls never register a second handler for the same events.
        if (subscription == null || subscription.isDisposed()) {
            subscription = ScreenRecordingEventBus.getInstance()
                    .subscribe(new Consumer<ScreenRecordingEvent>() {
                        @Override
                        public void accept(ScreenRecordingEvent event) throws Exception {
                            handleEvent(event);
                        }

                        // status 2: recorded, 0: recorded and helper released, 4: failed
                        private void handleEvent(ScreenRecordingEvent event) {
                            // Any status other than 2, 0 or 4 is ignored and leaves the
                            // subscription active.
                            if (event.getStatus() == 2) {
                                handleVideoUri(event.getVideoUri());
                                clear();
                            } else if (event.getStatus() == 0) {
                                // Statuses 0 and 4 release the helper before the bug report opens,
                                // while status 2 goes straight to attaching.
                                InternalScreenRecordHelper.getInstance().release();
                                handleVideoUri(event.getVideoUri());
                                clear();
                            } else if (event.getStatus() == 4) {
                                InternalScreenRecordHelper.getInstance().release();
                                // A failed recording still opens the bug report, just with no
                                // video attached.
                                handleVideoUri(null);
                                clear();
                            }
                        }

                        private void handleVideoUri(Uri videoUri) {
                            attachVideo(videoUri);
                            startBugReportActivity();
                        }
                    });
        }
    }

    @VisibleForTesting
    private void attachVideo(@Nullable Uri videoUri) {
        // A null uri skips the attachment, but the caller still opens the report screen.
        if (videoUri != null)
            BugManager.getInstance().getBug().addAttachment(videoUri, Attachment.Type.EXTRA_VIDEO);
    }

    private void startBugReportActivity() {
        // With no current activity nothing is launched, though any video has already been attached
        // to the bug.
        Activity activity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(BugReportingIntents.getBugReportIntent(activity.getApplicationContext()));
        }
    }

    public boolean isRecording() {
        return InternalScreenRecordHelper.getInstance().isRecording();
    }

    @Override
    @Nullable
    public Uri getAutoScreenRecordingFileUri() {
        return InternalScreenRecordHelper.getInstance().getAutoScreenRecordingFileUri();
    }

    @Override
    public void delete() {
        InternalScreenRecordHelper.getInstance().delete();
    }

    @Override
    public void clear() {
        // After this call, bus events are no longer handled until subscribeToEvents subscribes
        // again.
        unsubscribe();
        InternalScreenRecordHelper.getInstance().clear();
    }

    private void unsubscribe() {
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public boolean isEnabled() {
        return InternalScreenRecordHelper.getInstance().isEnabled();
    }
}
