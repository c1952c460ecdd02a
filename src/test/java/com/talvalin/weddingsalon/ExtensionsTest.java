/*
 * Checks that the AdColony, push-notification and Firebase analytics extensions pass their results
 * on to the engine, the notification manager or the log. Each test starts the app, or for the push
 * only the listener service, and reads the results from Robolectric's log and notification
 * shadows.
 */
package com.talvalin.weddingsalon;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talvalin.LocalGcmListenerService;
import com.talvalin.extensions.ExtAdColony;
import com.talvalin.extensions.FirebaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import sg.CoreHub;
import sg.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
    @Test
    public void rewardedVideoAndItsAvailabilityReachTheEngine() throws Exception {
        ActivityController<? extends Activity> app = TestApp.start();
        // Ad availability arrives through a main-looper post, so the looper is idled before the
        // last engine line is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.engine().get(TestApp.engine().size() - 1).startsWith("onAdColonyAdAvailability true vz"));
        ExtAdColony.showVideoInterstitial();
        // No idle follows the show call, so the reward line must already be logged when it
        // returns.
        assertTrue(TestApp.engine().contains("onAdColonyAdV4VCReward Coins 10"));
        app.pause();
        // Pausing the activity also pauses AdColony, which logs it under its own tag.
        assertTrue(TestApp.log("AdColony").contains("pause"));
    }

    @Test
    public void aPushPostsANotificationThatOpensTheApp() throws Exception {
        Intent push = new Intent().putExtra("from", "538214907716").putExtra("message", "Your gown is ready");
        // Creating the service and then starting it delivers the push intent the way the system
        // would.
        Robolectric.buildService(LocalGcmListenerService.class, push).create().startCommand(0, 1);
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(R.drawable.ic_stat_ic_notification, notification.getSmallIcon().getResId());
        assertEquals("Wedding Salon", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your gown is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is the one the PendingIntent wraps, so tapping the notification opens
        // AppActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void analyticsRecordEventsUserScreenAndPurchases() throws Exception {
        TestApp.start();
        FirebaseHelper.analyticsLogCustomEvent("dress_fitted");
        FirebaseHelper.analyticsSetUserId("bride-7");
        FirebaseHelper.analyticsTrackScreen("Salon");
        FirebaseHelper.trackInApp("0.99", "USD");
        CoreHub.broadcastInappPurchased("veil", 1.5, "EUR", "signature");
        // The helper and CoreHub's purchase broadcast log the same purchase event; the price keeps
        // the text of the value given, 1.5 for the double.
        assertEquals(List.of("logEvent dress_fitted", "setUserId bride-7", "logEvent screen_view screen_class=Native screen_name=Salon",
                "logEvent purchase currency=USD price=0.99", "logEvent purchase currency=EUR price=1.5"), TestApp.log("FirebaseAnalytics"));
        // The price text is parsed as a number, so a non-numeric price throws instead of being
        // logged.
        assertThrows(NumberFormatException.class, () -> FirebaseHelper.trackInApp("free", "USD"));
    }
}
