package com.jirbo.adcolony;

/** Stand-in for the AdColony SDK's listener (not the real SDK). */
public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
