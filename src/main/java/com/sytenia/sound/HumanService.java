/*
 * Bound Android service that is promoted to the foreground while clients are bound. Binding or
 * rebinding shows the notification from HumanNotificationManager, when one exists, as foreground
 * notification 101, and unbinding removes it.
 */
package com.sytenia.sound;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sytenia.sound.data.manager.HumanNotificationManager;

public class HumanService extends Service {

    private final IBinder mBinder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Notification notification = HumanNotificationManager.getNotification();
        if (notification != null) {
            startForeground(101, notification);
        }
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        stopForeground(true);
        // Returning true makes the system call onRebind rather than onBind when clients bind
        // again, which is why onRebind repeats the foreground step.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Notification notification = HumanNotificationManager.getNotification();
        if (notification != null) {
            startForeground(101, notification);
        }
    }

    /**
     * Hands clients in the same process the service object itself through the binder.
     */
    class LocalBinder extends Binder {
        public HumanService getService() {
            return HumanService.this;
        }
    }
}
