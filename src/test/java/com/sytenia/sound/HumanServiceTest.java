/*
 * Robolectric test for HumanService's foreground behaviour. It registers the notification channels
 * through HumanNotificationManager and stores a notification there. It then checks that binding
 * the service starts the foreground with that exact notification, and that unbinding stops it.
 */
package com.sytenia.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sytenia.sound.data.manager.HumanNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The bound service runs in the foreground with the stored notification on its channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HumanServiceTest {

    @Test
    public void boundServiceShowsTheStoredNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before the channel lookup below; without it getNotificationChannel would return
        // null, and the importance check would throw.
        HumanNotificationManager.initialize(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = HumanNotificationManager.getNotificationChannelId(HumanNotificationManager.Priority.HIGH);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(channel).getImportance());
        Notification notification = new Notification.Builder(app, channel).setContentTitle("Connected").build();
        // The service reads the stored notification when it goes to the foreground, so this must
        // be set before onBind.
        HumanNotificationManager.setNotification(notification);

        HumanService service = Robolectric.buildService(HumanService.class).create().get();
        service.onBind(new Intent());
        // The shadow records the foreground call, so the test can check that the same object was
        // posted and that its id was 101.
        assertSame(notification, shadowOf(service).getLastForegroundNotification());
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        service.onUnbind(new Intent());
        // Unbinding alone ends the foreground state; the service is not destroyed first.
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
