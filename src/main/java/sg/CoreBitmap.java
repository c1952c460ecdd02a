/*
 * Static holder for one Context; each setContext call replaces the value for the whole process.
 */
package sg;

import android.content.Context;

/**
 * Holds the context that bitmap work for the native side is done with; CoreHelper.init sets it.
 */
public class CoreBitmap {
	private static Context context;

	public static void setContext(Context context) {
		CoreBitmap.context = context;
	}
}
