package com.unionpay.utils;

import android.util.Log;

/** Stand-in for the UnionPay SDK's (obfuscated) logger: logs. */
public class h {

	public static void b(String tag, String message) {
		Log.d(tag, message);
	}
}
