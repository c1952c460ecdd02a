package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for GCM's instance ids (not the real service): an id made once per install, and for
 * each sender a token derived from it, the same every time.
 */
public class InstanceID {
    private final String id;

    private InstanceID(String id) {
        this.id = id;
    }

    public static InstanceID getInstance(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
        if (!preferences.contains("id")) {
            preferences.edit().putString("id", UUID.randomUUID().toString()).commit();
        }
        return new InstanceID(preferences.getString("id", null));
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        // Computed locally and never throws, unlike the real call, which asks the server.
        return UUID.nameUUIDFromBytes((id + "|" + authorizedEntity + "|" + scope).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
