/*
 * Shows a short toast from a string resource with an activity, or from literal text with any
 * context.
 */
package com.beltevik.sdk.usercenter.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastTool {

	public static void showShortToast(Activity activity, int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
