/*
 * Wraps the AdColony SDK as a process-wide singleton kept in static fields. The constructor stores
 * the activity, builds a handler and posts a configure message carrying the app and zone IDs. When
 * the handler runs, it configures AdColony and registers this instance for availability and reward
 * callbacks, which are forwarded to native methods. The static show calls and the pause and resume
 * hooks check the initialized flag first.
 */
package com.talvalin.extensions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ExtAdColony implements  AdColonyAdAvailabilityListener,
                                     AdColonyAdListener,
                                     AdColonyV4VCListener {

    static final String TAG = "ExtAdColony";
    static ExtAdColony instance = null;
    static Activity activity;
    static final int msgINIT = 1;
    static Handler handler;
    static String zoneID;
    static boolean isInitialized = false;

    public ExtAdColony(Activity activity, String app_id, String zone_id){
        // This must be set before the queued message runs, because the handler registers instance
        // as the listener.
        instance = this;
        attachWithActivity(activity);
        // attachWithActivity must come first, because init posts to handler, which stays null
        // until attachWithActivity creates it.
        init(app_id, zone_id);
        isInitialized = true;
    }

    public void attachWithActivity(Activity activity){

        ExtAdColony.activity = activity;

        Log.d(TAG, "AdColony attachWithActivity");
        // A Handler built with no looper argument binds to the constructing thread's looper. The
        // configure step therefore runs when that queue is processed, not inside init.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "AdColony handleMessage");
                switch (msg.what){
                    case msgINIT:
                    {
                        // This unchecked cast holds because init always sends a map with the appID
                        // and zoneID keys.
                        Map<String, String> info = (Map<String, String>)msg.obj;
                        String app_id = info.get("appID");
                        String zone_id = info.get("zoneID");

                        AdColony.configure(activity,
                                "version:1.0,store:google",
                                app_id,
                                zone_id
                        );
                        AdColony.addAdAvailabilityListener(instance);
                        AdColony.addV4VCListener(instance);
                    }
                    break;
                }
            }
        };
    }

    public boolean init(String app_id, String zone_id){
        // The zone ID is kept statically because showVideoV4VC builds ads for it. A later init
        // overwrites it, so only the last zone is used.
        zoneID = zone_id;
        Map<String, String> info = new HashMap<String, String>();
        info.put("appID", app_id);
        info.put("zoneID", zone_id);
        Message msg = new Message();
        msg.obj = info;
        msg.what = msgINIT;
        // The message is only queued here, and init returns true whatever configuration later
        // does.
        handler.sendMessage(msg);
        return true;
    }

    /**
     * The flag is static, so one completed constructor enables the calls for all callers.
     */
    private static boolean isInitialized(){
        if (isInitialized == false){
            Log.d(TAG, "AdColony was not initialized");
            Log.d(TAG, "    call from AppActivity:");
            Log.d(TAG, "    ExtBilling mBilling = new ExtBilling(this, licenseKey);");
        }
        return isInitialized;
    }

    /**
     * An interstitial request takes the V4VC path, so both methods show the same rewarded ad for
     * zoneID.
     */
    public static void showVideoInterstitial() {
        showVideoV4VC();
    }

    public static void showVideoV4VC() {
        if (isInitialized()) {
            Log.d(TAG, "showVideoV4VC");
            AdColonyV4VCAd ad = new AdColonyV4VCAd(zoneID);
            ad.show();
        }
    }

    public void onPause() {
        if (isInitialized()) AdColony.pause();
    }

    public void onResume() {
        // Resume passes the stored static activity, which is the one most recently attached.
        if (isInitialized()) AdColony.resume(activity);
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
        Log.d(TAG, "onAdColonyAdStarted");
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
        Log.d(TAG, "onAdColonyAdAttemptFinished");
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
        onAdColonyAdAvailability(available, zone_id);
    }

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward adColonyV4VCReward) {
        // Only successful rewards reach native code. Null or unsuccessful rewards are dropped.
        if (adColonyV4VCReward != null && adColonyV4VCReward.success() == true) {
            Log.d(TAG, "onReward");
            Log.d(TAG, adColonyV4VCReward.name());
            Log.d(TAG, Integer.toString(adColonyV4VCReward.amount()));
            onAdColonyAdV4VCReward(adColonyV4VCReward.name(), adColonyV4VCReward.amount());
        }
    }

    /**
     * This method is implemented natively. A library providing it must be loaded before any
     * callback arrives, or the call throws UnsatisfiedLinkError.
     */
    public static native void onAdColonyAdAvailability(boolean new_ads_available, String zoneID);

    public static native void onAdColonyAdV4VCReward(String name, int amount);

    public static native void onRewardedVideoShown();
}
