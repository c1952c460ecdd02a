/*
 * Abstract base for the app's single delegate. The app stores one instance with setInstance, and
 * extension code reads it back with getInstance to get the notification icons, the app name and
 * the push sender id. startGCMRegistration reads the sender id on the calling thread and fetches
 * the token on a new thread.
 */
package com.talvalin.extensions;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * What the extensions need from the app: its icons, name and push sender id. The app registers one
 * instance with setInstance.
 */
public abstract class ExtDelegate {
    /**
     * Null until setInstance runs, and each later call replaces the delegate for the whole
     * process.
     */
    private static ExtDelegate instance;
    protected Activity _activity;

    public static void setInstance(ExtDelegate delegate) {
        instance = delegate;
    }

    public static ExtDelegate getInstance() {
        return instance;
    }

    public abstract int getSmallNotificationIcon();

    public abstract int getBigNotificationIcon();

    public abstract String getGCMDefaultSenderID();

    public abstract String getApplicationName();

    /**
     * Asks the push service for this install's token for the sender id, off the UI thread.
     */
    protected void startGCMRegistration() {
        final String senderId = getGCMDefaultSenderID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getToken blocks on network I/O, so it runs off the UI thread; the token is
                    // only logged, and a failure is logged once and not retried.
                    String token = InstanceID.getInstance(_activity).getToken(senderId, "GCM");
                    Log.d("talvalin", "GCM registration token: " + token);
                } catch (IOException e) {
                    Log.e("talvalin", "GCM registration failed", e);
                }
            }
        }).start();
    }
}
