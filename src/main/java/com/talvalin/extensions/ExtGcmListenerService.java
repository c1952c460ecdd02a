/*
 * Turns each incoming push into a notification. The subclass supplies the small icon and the
 * title, the payload's "message" string becomes the text, and a tap opens the app's launch
 * activity. On Android O and later the channel is created before the post.
 */
package com.talvalin.extensions;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Shows each push's "message" as a notification that opens the app; the app's subclass gives the
 * icon and the title.
 */
public abstract class ExtGcmListenerService extends GcmListenerService {
    private static final String CHANNEL_ID = "push";
    /**
     * Every push reuses this id, so a new message replaces the one still shown instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    public abstract int getSmallNotificationIcon();

    public abstract String getAppName();

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // With request code 0 the same pending intent is reused and refreshed each time, and
        // FLAG_IMMUTABLE keeps anyone it is handed to from changing the intent.
        PendingIntent open = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(getSmallNotificationIcon())
                .setContentTitle(getAppName())
                .setContentText(data.getString("message"))
                .setContentIntent(open)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps the user's settings for it, so doing
            // this on every message does no harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
