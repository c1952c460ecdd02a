/*
 * Supplies this app's notification icons, its name and the GCM sender ID, read from string
 * resources, to the shared extension delegate. It registers itself as that delegate's instance and
 * starts GCM registration when it is constructed.
 */
package com.talvalin;

import android.app.Activity;

import com.talvalin.extensions.ExtDelegate;
import com.talvalin.weddingsalon.R;

public class LocalExtDelegate extends ExtDelegate {

    public LocalExtDelegate(Activity activity){
        super();
        ExtDelegate.setInstance(this);
        // The activity is stored before startGCMRegistration, so getGCMDefaultSenderID has an
        // activity to read resources from if it is called during registration.
        _activity = activity;

        startGCMRegistration();
    }

    @Override
    public int getSmallNotificationIcon() {
        return R.drawable.ic_stat_ic_notification;
    }

    @Override
    public int getBigNotificationIcon() {
        return R.drawable.icon;
    }

    @Override
    public String getGCMDefaultSenderID() {
        return _activity.getString(R.string.gcm_defaultSenderId);
    }

    @Override
    public String getApplicationName(){
        return "Wedding Salon";
    }
}
