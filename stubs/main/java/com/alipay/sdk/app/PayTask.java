package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's pay task (the Alipay app and its service are not available here): every
 * payment is answered, in Alipay's result format, with resultStatus 6001 (cancelled by the user),
 * unless a test has set {@link #resultStatus}.
 */
public class PayTask {

	/** test hook: the status every payment gets (9000 paid, 6001 cancelled, others failed) */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** as with Alipay's (which waits for the user), call it off the main thread */
	public String pay(String orderInfo, boolean showLoading) {
		String memo = "9000".equals(resultStatus) ? "" : "6001".equals(resultStatus) ? "cancelled by the user" : "payment failed";
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
	}
}
