/*
 * UI helper for the game services code: it shows an indeterminate, spinning progress dialog and
 * returns it for the caller to dismiss.
 */
package com.talvalin.extensions.gpgs.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class BaseGameUtils {
	/**
	 * Shows a spinning progress dialog with the message and returns it, so the caller can dismiss it.
	 */
	public static Dialog showProgressDialog(Activity activity, String message) {
		return ProgressDialog.show(activity, null, message, true);
	}
}
