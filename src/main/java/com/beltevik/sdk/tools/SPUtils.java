/*
 * Stores and reads strings in one private shared-preferences file, ilong_sdk_sp. Writes use apply,
 * so they are saved in the background without blocking the caller.
 */
package com.beltevik.sdk.tools;

import android.app.Activity;
import android.content.Context;

/** The SDK's own preferences. */
public class SPUtils {

	private static final String FILE = "ilong_sdk_sp";

	public static void putString(Activity activity, String key, String value) {
		activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static String getString(Activity activity, String key, String defValue) {
		return activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
