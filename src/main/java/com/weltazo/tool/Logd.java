package com.weltazo.tool;

import android.util.Log;

/** The logger of both SDKs. */
public class Logd {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
