package com.jirbo.adcolony;

/**
 * Stand-in for an AdColony ad (not the real SDK): the zone it plays in.
 */
public abstract class AdColonyAd {
    final String zoneId;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }
}
