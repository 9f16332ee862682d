/*
 * Logs an exception's text and stack trace at error level under the tag LogUtils.
 */
package com.beltevik.sdk.tools;

import android.util.Log;

public class LogUtils {

	public static void error(Exception e) {
		Log.e("LogUtils", e.toString(), e);
	}
}
