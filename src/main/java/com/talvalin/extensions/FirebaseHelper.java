/*
 * Static wrapper that reads Firebase feature switches from the app's manifest meta-data and
 * forwards analytics events to FirebaseAnalytics. create must run first: until then
 * analyticsEnabled is false, so every logging method silently does nothing. After create the three
 * flags hold the manifest values, and analytics holds an instance only when analytics is enabled.
 * The messaging and crashlytics flags are only stored and exposed through getters.
 */
package com.talvalin.extensions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;

public class FirebaseHelper {
	private static boolean analyticsEnabled;
	private static boolean crashlyticsEnabled;
	private static boolean messagingEnabled;

	public static void analyticsLogCustomEvent(String eventName) {
		if(analyticsEnabled) {
			Bundle b = new Bundle();
			analytics.logEvent(eventName, b);
		}
	}

	public static void analyticsSetUserId(String id) {
		if(analyticsEnabled) {
			analytics.setUserId(id);
		}
	}

	public static void analyticsTrackScreen(String screenName) {
		if(analyticsEnabled) {
			Bundle b = new Bundle();
			b.putString("screen_name", screenName);
			b.putString("screen_class", "Native");
			analytics.logEvent("screen_view", b);
		}
	}

	private static FirebaseAnalytics analytics;
	private static boolean initialized;
	public static void create(Activity activity) {
		try {
			// If the manifest has no meta-data, metaData is null and getBoolean throws; the catch
			// then applies the same defaults as missing keys, with analytics on and the other two
			// off.
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			analyticsEnabled = meta.getBoolean("firebase.analytics", true);
			messagingEnabled = meta.getBoolean("firebase.messaging");
			crashlyticsEnabled = meta.getBoolean("firebase.crashlytics");
		} catch (Exception e) {
			e.printStackTrace();
			analyticsEnabled = true;
			messagingEnabled = false;
			crashlyticsEnabled = false;
		}

		if(analyticsEnabled) {
			Log.d("talvalin", "Initializing firebase Analytics");
			analytics = FirebaseAnalytics.getInstance(activity);
		}
		initialized = true;
	}

	public static boolean isMessagingEnabled() {
		return messagingEnabled;
	}

	public static boolean isCrashlyticsEnabled() {
		return crashlyticsEnabled;
	}

	/**
	 * Reports whether the analytics instance exists, not whether create ran, so it stays false
	 * after create when analytics is disabled.
	 */
	public static boolean isCreated() {
		return analytics != null;
	}

	public static void nonfatalCrash(String title, String description) {
	}

	public static void trackInApp(String price, String currency){
		if(analyticsEnabled) {
			// Parsing through BigDecimal turns text such as "0.99" into 0.99; malformed text
			// throws NumberFormatException to the caller.
			BigDecimal bd = new BigDecimal(price);
			trackInApp(bd.doubleValue(), currency);
		}
	}

	public static void trackInApp(double price, String currency){
		if(analyticsEnabled) {
			Bundle b = new Bundle();
			b.putDouble("price", price);
			b.putString("currency", currency);
			Log.d("talvalin", "Sending purchase price " + price + currency);
			analytics.logEvent("purchase", b);
		}
	}

}
