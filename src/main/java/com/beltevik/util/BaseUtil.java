package com.beltevik.util;

import android.content.Context;
import android.widget.Toast;

public class BaseUtil {

	private static String lastToast;
	private static long lastToastTime;

	/** shows the text unless the same text was shown in the last two seconds */
	public static void showToastNotSame(Context context, String text, int duration) {
		long now = System.currentTimeMillis();
		if (text == null || (text.equals(lastToast) && now - lastToastTime < 2000)) {
			return;
		}
		lastToast = text;
		lastToastTime = now;
		Toast.makeText(context, text, duration).show();
	}
}
