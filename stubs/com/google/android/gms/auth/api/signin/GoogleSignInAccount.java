/*
 * Keeps only an email, unlike the real account.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a signed-in Google account (not the real class): its name keys the account's saves.
 */
public class GoogleSignInAccount {
    private final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }

    public String getEmail() {
        return name;
    }
}
