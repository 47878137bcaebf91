/*
 * Drives ScreenRecordingManager through the recording event bus under Robolectric. An event with
 * code 2 and a uri must add one EXTRA_VIDEO attachment to the current bug and open the bug report
 * screen. After the manager resubscribes, an event with code 4 and no uri adds nothing but opens
 * the report again.
 */
package com.instabug.bug.screenrecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.instabug.bug.BugManager;
import com.instabug.bug.BugReportingIntents;
import com.instabug.library.Instabug;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.internal.video.ScreenRecordingEvent;
import com.instabug.library.model.Attachment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A finished screen recording is attached to the bug and the report screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenRecordingManagerTest {

    @Test
    public void recordingIsAttachedOnceAndAFailureOnlyReopensTheReport() {
        Application app = RuntimeEnvironment.getApplication();
        Instabug.init(app);
        // The activity is needed only to build the expected report intent that is compared with
        // what the manager started.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bug's live list, which grows in place as the manager attaches, so the later size
        // checks read it directly.
        List<Attachment> attachments = BugManager.getInstance().getBug().getAttachments();
        int before = attachments.size();
        Uri video = Uri.parse("file:///cache/recording.mp4");

        ScreenRecordingManager.getInstance().subscribeToEvents();
        ScreenRecordingEventBus.getInstance().post(new ScreenRecordingEvent(2, video));
        assertEquals(before + 1, attachments.size());
        assertEquals(video, attachments.get(before).getUri());
        assertEquals(Attachment.Type.EXTRA_VIDEO, attachments.get(before).getType());
        Intent started = shadowOf(app).getNextStartedActivity();
        // filterEquals compares action, data, type, component and categories, but not extras.
        assertTrue(started.filterEquals(BugReportingIntents.getBugReportIntent(activity)));

        // Handling an event clears the subscription: later events wait for the next subscribe.
        ScreenRecordingEventBus.getInstance().post(new ScreenRecordingEvent(2, video));
        assertEquals(before + 1, attachments.size());

        ScreenRecordingManager.getInstance().subscribeToEvents();
        ScreenRecordingEventBus.getInstance().post(new ScreenRecordingEvent(4, null));
        // Code 4 with a null uri adds no attachment.
        assertEquals(before + 1, attachments.size());
        assertTrue(shadowOf(app).getNextStartedActivity().filterEquals(BugReportingIntents.getBugReportIntent(activity)));
        // Exactly one start came from the last post, and the post made without a subscription
        // started none.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
