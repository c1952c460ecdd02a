/*
 * Gives the inherited GCM listener service this app's small notification icon and display name.
 */
package com.talvalin;

import com.talvalin.extensions.ExtGcmListenerService;
import com.talvalin.weddingsalon.R;

public class LocalGcmListenerService extends ExtGcmListenerService {

    @Override
    public int getSmallNotificationIcon() {
        return R.drawable.ic_stat_ic_notification;
    }

    @Override
    public String getAppName(){
        return "Wedding Salon";
    }
}
