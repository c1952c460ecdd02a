/*
 * Static bridge between one CoreActivity and the native library. init loads the library named in
 * the manifest metadata, gives native code the APK path and, when a nonempty data.mgx asset opens,
 * that asset's offset and size inside the APK. setCoreActivity must run before init and before any
 * method that uses the activity, because none of them checks it for null. Native code reads device
 * and package values by numeric key through ifj and sfj, and sends dialogs and GL-thread work back
 * through helperListener. Lifecycle events go out to the registered ActivityListeners, and all of
 * this state is static and shared.
 */
package sg;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class CoreHelper {
	/**
	 * A LinkedHashSet keeps registration order and ignores a listener added twice;
	 * getOnActivityResultListeners hands out this same live set.
	 */
	private static Set<PreferenceManager.OnActivityResultListener> activityResultListeners = new LinkedHashSet<>();
	/**
	 * An ArrayList, so a listener added twice gets every event twice; nothing here removes
	 * entries.
	 */
	private static ArrayList<ActivityListener> activityListeners = new ArrayList<>();
	private static CoreActivity activity = null;
	private static boolean initialized = false;
	private static String packageName;
	private static int versionCode;
	private static String versionName;
	private static String packageBuildId;
	private static String filesDirPath;
	private static AssetManager assetManager;
	/**
	 * Becomes true only when data.mgx opens with a nonzero length; init returns it and isOk
	 * requires it.
	 */
	private static boolean mgxAvailable = false;
	/**
	 * Gets dialog and GL-thread requests; both init and setCoreActivity point it at the activity,
	 * so the latest CoreActivity serves them.
	 */
	private static CoreHelperListener helperListener;
	private static boolean activityVisible = false;

	public interface ActivityListener {
		void onNativeSideReady();
		void onResume();
		void onPause();
	}

	public interface CoreHelperListener {
		void showDialog(final String title, final String message);
		void showYesNoDialog(final String title, final String message, final String yes, final String no);
		void showEditTextDialog(final String title, final String message, final int inputMode, final int inputFlag, final int returnType, int maxLength);
		void runOnGLThread(final Runnable runnable);
	}

	public static void addActivityListener(ActivityListener listener) {
		activityListeners.add(listener);
	}

	public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
		activityResultListeners.add(listener);
	}

	/**
	 * Tries the SIM country first, then the network country on non-CDMA phones, and accepts only
	 * two-letter codes. Locale.US lowercasing turns "GB" into "gb" whatever the default locale is.
	 * Any exception, including one from a null activity, gives "xx".
	 */
	private static String getCountryCode() {
		try {
			TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);

			String country = tm.getSimCountryIso();
			if (country != null && country.length() == 2) {
				return country.toLowerCase(Locale.US);
			}

			int phoneType = tm.getPhoneType();
			if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
				country = tm.getNetworkCountryIso();
				if (country != null && country.length() == 2) {
					return country.toLowerCase(Locale.US);
				}
			}
		} catch (Exception e) {}

		return "xx";
	}

	/**
	 * Density times 160 gives dots per inch, so density 2.0 returns 320. Returns -1 when the
	 * activity, window manager or display is missing.
	 */
	private static int getScreenDensity() {
		if (activity != null) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			WindowManager wm = activity.getWindowManager();
			if (wm != null) {
				Display display = wm.getDefaultDisplay();
				if (display != null) {
					display.getMetrics(displaymetrics);
					return (int)(displaymetrics.density * 160);
				}
			}
		}

		return -1;
	}

	private static String getObbPath() {
		// With package com.x and versionCode 12 this gives external storage +
		// /Android/obb/com.x/main.12.com.x.obb; both values come from init.
		return Environment.getExternalStorageDirectory().toString() + "/Android/obb/" + packageName + "/main." + versionCode + "." + packageName + ".obb";
	}

	private static int getTimezoneOffsetHours()
	{
		TimeZone tz = TimeZone.getDefault();
		Date now = new Date();

		Log.d("talvalin", "javaside: tz.getOffset(now.getTime()): " + tz.getOffset(now.getTime()));
		// The offset includes daylight saving at the current instant. Integer division truncates
		// toward zero, so +5:30 (19800000 ms) gives 5 and -3:30 gives -3.
		return tz.getOffset(now.getTime()) / (60*60*1000);
	}

	public static Activity getActivity() {
		return activity;
	}

	public static AssetManager getAssetManager() {
		return assetManager;
	}

	public static Set<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
		return activityResultListeners;
	}

	public static String getPackageBuildID() {
		return packageBuildId;
	}

	/**
	 * Runs its body only once. If reading the metadata or loading the library fails, it returns
	 * false and leaves initialized false, so a later call tries again; after success it just
	 * returns mgxAvailable.
	 */
	public static boolean init() {
		if (!initialized) {
			try {
				ApplicationInfo ai = CoreHelper.activity.getPackageManager().getApplicationInfo(CoreHelper.activity.getPackageName(), PackageManager.GET_META_DATA);
				// A missing metaData bundle throws here, and the Exception branch catches it.
				System.loadLibrary(ai.metaData.getString("android.app.lib_name"));
			} catch (final Exception e) {
				e.printStackTrace();
				return false;
			} catch (final UnsatisfiedLinkError e) {
				e.printStackTrace();
				return false;
			}

			ApplicationInfo info = CoreHelper.activity.getApplicationInfo();

			helperListener = CoreHelper.activity;

			packageName = info.packageName;
			filesDirPath = CoreHelper.activity.getFilesDir().getAbsolutePath();
			// Native methods can be called only after the loadLibrary above succeeds.
			nativeSetApkPath(CoreHelper.activity, info.sourceDir);
			assetManager = CoreHelper.activity.getAssets();
			CoreBitmap.setContext(CoreHelper.activity);

			try {
				PackageInfo packageInfo = CoreHelper.activity.getPackageManager().getPackageInfo(packageName, 0);
				versionName = packageInfo.versionName;
				versionCode = packageInfo.versionCode;
				// versionName 1.4 with versionCode 27 gives "v1.4b27"; if the lookup throws, these
				// fields stay null and 0.
				packageBuildId = "v" + versionName + "b" + versionCode;
			} catch (Exception e) {}

			try {
				// openFd needs an uncompressed asset; if data.mgx is compressed or absent, it
				// throws and mgxAvailable stays false.
				AssetFileDescriptor descriptor = assetManager.openFd("data.mgx");
				
				if (descriptor != null) {
					// The offset and length locate the asset's bytes inside the APK file whose
					// path native code already has.
					long mgxStart = descriptor.getStartOffset();
					long mgxLength = descriptor.getLength();
					descriptor.close();
					
					if (mgxLength != 0) {
						nativeSetMGXinAPK(mgxStart, mgxLength);
						mgxAvailable = true;
					}
				}
			} catch (Exception e) {}

			// This is set even without data.mgx, so later calls never look for it again.
			initialized = true;
		}
		return mgxAvailable;
	}

	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static boolean isOk() {
		return initialized && mgxAvailable;
	}

	public static void onNativeSideReady() {
	    // Posting to the UI thread makes listeners run there, whichever thread native code calls
	    // from.
	    CoreHelper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Iterator<ActivityListener> iterator = activityListeners.iterator(); iterator.hasNext();) {
		            ActivityListener activityListener = iterator.next();
		            activityListener.onNativeSideReady();
		        }
                }});
    }

	public static void onPause() {
		// The flag changes before the listeners run, so they see the new visibility.
		activityVisible = false;
		for (Iterator<ActivityListener> iterator = activityListeners.iterator(); iterator.hasNext();) {
			ActivityListener activityListener = iterator.next();
			activityListener.onPause();
		}
	}

	public static void onResume() {
		activityVisible = true;
		for (Iterator<ActivityListener> iterator = activityListeners.iterator(); iterator.hasNext();) {
			ActivityListener activityListener = iterator.next();
			activityListener.onResume();
		}
	}

	public static void restartApp() {
		CoreHelper.activity.restartApp();
	}

	public static void runOnGLThread(final Runnable runnable) {
		CoreHelper.activity.runOnGLThread(runnable);
	}

	public static void setCoreActivity(CoreActivity activity) {
		CoreHelper.activity = activity;
		// A recreated activity (restartApp) also takes over the dialogs and the GL thread.
		helperListener = activity;
	}

	public static void setEditTextDialogResult(String text) {
        try {
            // The text goes to native code as UTF-8 bytes captured for the GL thread; a null text
            // throws NullPointerException here.
            final byte[] bytes = text.getBytes("UTF8");
            helperListener.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeSetEditTextDialogResult(bytes);
                }
            });
        } catch (UnsupportedEncodingException e) {}
    }

	private static native void nativeSetEditTextDialogResult(final byte[] data);
    private static native void nativeSetApkPath(final Context ctx, final String apkPath);
    private static native void nativeSetMGXinAPK(long offs, long size);

	// Integer values queried by key from the native side.
	public static int ifj(int key) {
		// Keys 258 and 259 are computed on each call; unknown keys give 0.
		switch (key) {
			case 257:
				return versionCode;
			case 258:
				return getTimezoneOffsetHours();
			case 259:
				return getScreenDensity();
			default:
				return 0;
		}
	}

	// String values queried by key from the native side.
	public static String sfj(int key) {
		// Unknown keys give ""; fields filled by init are null before it runs.
		switch (key) {
			case 1:
				return packageName;
			case 2:
				return filesDirPath;
			case 3:
				return getObbPath();
			case 4:
				String languageTag = Locale.getDefault().toLanguageTag();
				// Keeps the first two characters of the language tag, so "en-US" gives "en".
				return languageTag.length() >= 2 ? languageTag.substring(0, 2) : languageTag;
			case 5:
				return getCountryCode();
			case 6:
				return versionName;
			case 7:
				return Build.PRODUCT;
			case 8:
				return Build.VERSION.RELEASE;
			default:
				return "";
		}
	}

	public static void showDialog(String title, String text) {
		helperListener.showDialog(title, text);
	}

	public static void showEditTextDialog(String title, String message, int inputMode, int inputFlag, int returnType, int maxLength) {
		helperListener.showEditTextDialog(title, message, inputMode, inputFlag, returnType, maxLength);
	}

	public static native String getPersistenceParam(String name);
	public static void terminateProcess() {
		// Kills this process at once, so no further lifecycle callbacks run.
		Process.killProcess(Process.myPid());
	}
}
