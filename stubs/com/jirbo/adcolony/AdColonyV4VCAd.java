package com.jirbo.adcolony;

import android.util.Log;

/**
 * Stand-in for an AdColony rewarded (V4VC) video ad (not the real SDK).
 */
public class AdColonyV4VCAd extends AdColonyAd {
    public AdColonyV4VCAd(String zoneId) {
        super(zoneId);
    }

    /**
     * Plays at once; in a configured zone the V4VC listeners then get the zone's reward.
     */
    public void show() {
        Log.i(AdColony.TAG, "show " + zoneId);
        // The reward arrives synchronously inside show, not after a video ends.
        if (AdColony.zones.contains(zoneId)) {
            AdColonyV4VCReward reward = new AdColonyV4VCReward(true, AdColony.REWARD_NAME, AdColony.REWARD_AMOUNT);
            for (AdColonyV4VCListener listener : AdColony.v4vcListeners) {
                listener.onAdColonyV4VCReward(reward);
            }
        }
    }
}
