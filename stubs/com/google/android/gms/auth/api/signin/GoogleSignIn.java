/*
 * getClient here ignores its activity and options, from which the real client is built, and
 * returns a new client on every call.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in (not the real service): the sign-in screen's result intent carries
 * the chosen account's name under AccountManager.KEY_ACCOUNT_NAME; that account is remembered until
 * sign-out. Each answer is a new account object, as one read from an intent is.
 */
public final class GoogleSignIn {
    static String signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Fails with status 12501 (cancelled) when the intent carries no account.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        signedIn = name;
        return Tasks.forResult(new GoogleSignInAccount(name));
    }
}
