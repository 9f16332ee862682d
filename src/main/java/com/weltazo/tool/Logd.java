/*
 * Static wrappers over android.util.Log; the one-argument forms always log under the fixed tag
 * Logd, the two-argument forms under the caller's tag.
 */
package com.weltazo.tool;

import android.util.Log;

/** The logger of both SDKs. */
public class Logd {

	private static final String TAG = "Logd";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
