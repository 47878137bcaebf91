/*
 * Checks ExtraScreenshotManager under Robolectric. Given a resumed activity, init captures the
 * screen to a file, adds it to the current bug as an EXTRA_IMAGE attachment and opens the editor
 * on that file's uri. Given only the application, with the activity paused, it attaches nothing
 * more.
 */
package com.instabug.bug.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.instabug.bug.BugManager;
import com.instabug.library.Instabug;
import com.instabug.library.model.Attachment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** An extra screenshot is attached to the bug and opened in the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtraScreenshotManagerTest {

    @Test
    public void capturedScreenIsAttachedAndAFailureOpensTheEditorEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        Instabug.init(app);
        // setup drives the activity to resumed, so it is the one in front to capture.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        List<Attachment> attachments = BugManager.getInstance().getBug().getAttachments();
        int before = attachments.size();

        ExtraScreenshotManager.getInstance().init(controller.get());
        // The new attachment sits at the old size's index, and init has finished its work by the
        // time it returns, since the checks run right after.
        Attachment attachment = attachments.get(before);
        assertEquals(Attachment.Type.EXTRA_IMAGE, attachment.getType());
        assertTrue(new File(attachment.getUri().getPath()).isFile());
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(attachment.getUri(), editor.getData());

        // With no activity in front there is nothing to capture: the editor opens without an image.
        controller.pause();
        // Passes the application rather than an activity, with nothing resumed.
        ExtraScreenshotManager.getInstance().init(app);
        assertEquals(before + 1, attachments.size());
        assertNull(shadowOf(app).getNextStartedActivity().getData());
    }
}
