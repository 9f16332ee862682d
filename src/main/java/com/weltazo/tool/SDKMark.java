package com.weltazo.tool;

import android.content.Context;

public class SDKMark {

	/** the package id reported with every event */
	public static String getMark(Context context) {
		return context.getPackageName();
	}
}
