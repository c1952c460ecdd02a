package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Games (not the real service): each account has one in-memory save service.
 */
public final class Games {
    private static final Map<String, SnapshotsClient> clients = new HashMap<>();

    public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
        // Kept only in memory per email; nothing outlives the process.
        if (!clients.containsKey(account.getEmail())) {
            clients.put(account.getEmail(), new SnapshotsClient());
        }
        return clients.get(account.getEmail());
    }
}
