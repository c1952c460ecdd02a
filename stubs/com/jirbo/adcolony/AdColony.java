package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AdColony video ad service (not the real SDK): it plays no video. configure keeps
 * the app id and zones and then, as the service would once its ads are fetched, tells the
 * availability listeners that each zone has an ad. A V4VC ad shown in a configured zone ends with a
 * successful reward of the zone's currency.
 */
public class AdColony {
    static final String TAG = "AdColony";
    /**
     * Every zone pays this one fixed reward, where the real service pays each zone's configured
     * currency.
     */
    static final String REWARD_NAME = "Coins";
    static final int REWARD_AMOUNT = 10;

    static String appId;
    static final List<String> zones = new ArrayList<>();
    static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<>();
    static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<>();

    public static void configure(Activity activity, String clientOptions, String appId, final String... zoneIds) {
        Log.i(TAG, "configure " + appId + " " + Arrays.toString(zoneIds));
        AdColony.appId = appId;
        zones.addAll(Arrays.asList(zoneIds));
        // Posted to the main thread, so listeners added right after configure still hear of each
        // zone.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String zone : zoneIds) {
                    for (AdColonyAdAvailabilityListener listener : availabilityListeners) {
                        listener.onAdColonyAdAvailabilityChange(true, zone);
                    }
                }
            }
        });
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }

    public static void pause() {
        Log.i(TAG, "pause");
    }

    public static void resume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getName());
    }
}
