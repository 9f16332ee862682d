package com.lyservice;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the customer-service SDK (a third-party SDK not available here): opening customer
 * service from an activity is logged and the activity recorded.
 */
public class CSSDK {

	private static final CSSDK instance = new CSSDK();

	/** the activity customer service was last opened from, or null */
	public static Activity opened;

	public static CSSDK getInstance() {
		return instance;
	}

	public void getDevice(Activity activity) {
		Log.i("CSSDK", "customer service opened (stand-in)");
		System.out.println("[cssdk] customer service opened from " + activity.getClass().getName());
		opened = activity;
	}
}
