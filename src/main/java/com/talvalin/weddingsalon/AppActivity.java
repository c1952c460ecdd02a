package com.talvalin.weddingsalon;

import android.os.Bundle;

import com.talvalin.extensions.GameServices;

import sg.CoreActivity;

/**
 * The launcher: the game's CoreActivity, which also starts the app's extensions once a process.
 */
public class AppActivity extends CoreActivity {
    private static boolean extensionsStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!extensionsStarted) {
            extensionsStarted = true;
            // Needs CoreHelper's activity, which super.onCreate has set.
            GameServices.setup();
        }
    }
}
