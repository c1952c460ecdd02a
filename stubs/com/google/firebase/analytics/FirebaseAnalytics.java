package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Stand-in for Firebase Analytics (not the real service): records each call with android.util.Log
 * under the tag "FirebaseAnalytics".
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("logEvent ").append(name);
        // Null params throws here, though the real logEvent accepts null.
        for (String key : new TreeSet<>(params.keySet())) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, line.toString());
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
    }
}
