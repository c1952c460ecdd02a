package com.jirbo.adcolony;

/** Stand-in for the AdColony SDK's listener (not the real SDK). */
public interface AdColonyAdListener {
    void onAdColonyAdStarted(AdColonyAd ad);

    void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
