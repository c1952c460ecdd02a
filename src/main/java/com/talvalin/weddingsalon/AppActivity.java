/*
 * Launcher activity built on the engine's CoreActivity. On the first create in a process it starts
 * Firebase, the local delegate, the ad extension, game services and the support chat delegate, and
 * it sends each purchase to Firebase tracking. The static ad field records that this setup has
 * run, so a recreated activity only reattaches the ad extension to itself. Resume and pause are
 * passed on to the ad extension.
 */
package com.talvalin.weddingsalon;

import android.os.Bundle;

import com.talvalin.LocalExtDelegate;
import com.talvalin.extensions.ExtAdColony;
import com.talvalin.extensions.FirebaseHelper;
import com.talvalin.extensions.GameServices;
import com.talvalin.techsupport.TechSupportActivity;

import sg.CoreActivity;
import sg.CoreHub;

/**
 * The launcher: the game's CoreActivity, which also starts the app's extensions once a process.
 */
public class AppActivity extends CoreActivity {
    // The app's AdColony settings
    private static final String ADCOLONY_APP_ID = "app7b1e5c0f4d2a4c8e9f";
    private static final String ADCOLONY_ZONE_ID = "vz3c9a1d7e5b2f4a6c80";

    private static ExtAdColony adColony;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adColony != null) {
            adColony.attachWithActivity(this);
            // Returning here skips every later registration, so a recreated activity does not add
            // a second purchase listener or delegate.
            return;
        }
        FirebaseHelper.create(this);
        new LocalExtDelegate(this);
        adColony = new ExtAdColony(this, ADCOLONY_APP_ID, ADCOLONY_ZONE_ID);
        // Needs CoreHelper's activity, which super.onCreate has set.
        GameServices.setup();
        TechSupportActivity.setDelegate(new EngineTechSupportDelegate());
        CoreHub.reg(new CoreHub.InappListener() {
            @Override
            public void onInappPurchased(String productID, double price, String currency, String signature) {
                FirebaseHelper.trackInApp(price, currency);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        adColony.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adColony.onPause();
    }
}
