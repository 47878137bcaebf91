/*
 * Holds app-wide notification state in static fields and registers the app's three notification
 * channels. Callers store the current Notification and two status strings through the setters.
 * initialize creates low, default and high importance channels on Android O and later, and
 * getNotificationChannelId turns a Priority into the matching channel id. On those versions
 * initialize must run before notifications are posted, since the returned ids exist only once
 * registered there.
 */
package com.sytenia.sound.data.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class HumanNotificationManager {

  /**
   * This class manages the current notification using a singleton pattern
   * This class also creates the notification channels required for API >= 26
   */
  private static Notification mNotification;
  /**
   * Default texts shown until the setters replace them. The fields are static, so every caller
   * shares one value.
   */
  private static String mBleConnectionStateString = "NO DEVICE CONNECTED";
  private static String mCortanaStateString = "OFFLINE";

  //Notification Channel Creation
  private static NotificationChannel mNotificationChannelLow;
  private static NotificationChannel mNotificationChannelDefault;
  private static NotificationChannel mNotificationChannelHigh;

  private static final String LOW_PRIORITY_CHANNEL = "HUMAN_CHANNEL_LOW_PRIORITY";
  private static final String DEFAULT_PRIORITY_CHANNEL = "HUMAN_CHANNEL_DEFAULT_PRIORITY";
  private static final String HIGH_PRIORITY_CHANNEL = "HUMAN_CHANNEL_HIGH_PRIORITY";


  //Public Methods
  public static Notification getNotification() {
    // Null until setNotification is called.
    return mNotification;
  }

  public static void setNotification(Notification notification) {
    HumanNotificationManager.mNotification = notification;
  }

  public static String getBleConnectionStateString() {
    return mBleConnectionStateString;
  }

  public static void setBleConnectionStateString(String bleConnectionStateString) {
    HumanNotificationManager.mBleConnectionStateString = bleConnectionStateString;
  }

  public static String getCortanaStateString() {
    return mCortanaStateString;
  }

  public static void setCortanaStateString(String cortanaStateString) {
    HumanNotificationManager.mCortanaStateString = cortanaStateString;
  }

  public static void initialize(Context context) {

    // Below API 26 nothing is created, and the channel fields stay null.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      //ANDROID O NotificationChannel created if doesn't exist

      mNotificationChannelLow = new NotificationChannel(
          LOW_PRIORITY_CHANNEL,
          "Human Notifications - Low Priority", NotificationManager.IMPORTANCE_LOW
      );

      // Vibration is turned off only on the low channel. The default and high channels keep the
      // system setting.
      mNotificationChannelLow.enableVibration(false);

      mNotificationChannelDefault = new NotificationChannel(
          DEFAULT_PRIORITY_CHANNEL,
          "Human Notification - Normal Priority", NotificationManager.IMPORTANCE_DEFAULT
      );

      mNotificationChannelHigh = new NotificationChannel(
          HIGH_PRIORITY_CHANNEL,
          "Human Notification - High Priority", NotificationManager.IMPORTANCE_HIGH
      );


      NotificationManager mNotificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      // Registering an id that already exists does not add a second channel, so repeated
      // initialize calls leave one channel per id.
      mNotificationManager.createNotificationChannel(mNotificationChannelLow);
      mNotificationManager.createNotificationChannel(mNotificationChannelDefault);
      mNotificationManager.createNotificationChannel(mNotificationChannelHigh);

    }
  }

  public static String getNotificationChannelId(Priority notificationPriority) {

    // A null priority makes the switch throw NullPointerException. Every current enum value has
    // its own case.
    switch (notificationPriority) {
      case DEFAULT:
        return DEFAULT_PRIORITY_CHANNEL;
      case LOW:
        return LOW_PRIORITY_CHANNEL;
      case HIGH:
        return HIGH_PRIORITY_CHANNEL;
      default:
        return LOW_PRIORITY_CHANNEL;
    }

  }

  public enum Priority {
    LOW,
    HIGH,
    DEFAULT
  }


}
