/*
 * Holds a reward's fixed success flag, name and amount.
 */
package com.jirbo.adcolony;

/**
 * Stand-in for an AdColony reward (not the real SDK).
 */
public class AdColonyV4VCReward {
    private final boolean success;
    private final String name;
    private final int amount;

    AdColonyV4VCReward(boolean success, String name, int amount) {
        this.success = success;
        this.name = name;
        this.amount = amount;
    }

    public boolean success() {
        return success;
    }

    public String name() {
        return name;
    }

    public int amount() {
        return amount;
    }
}
