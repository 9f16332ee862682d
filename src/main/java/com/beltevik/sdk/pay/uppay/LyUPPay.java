package com.beltevik.sdk.pay.uppay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/** UnionPay: opens UnionPay's pay screen; its result reaches the activity's onActivityResult (extra "pay_result"). */
public class LyUPPay {

	/** UnionPay's production environment */
	private static final String MODE = "00";
	private final Activity activity;

	public LyUPPay(Activity activity) {
		this.activity = activity;
	}

	/** tn: the trade number of the order */
	public void pay(String tn) {
		UPPayAssistEx.startPay(activity, null, null, tn, MODE);
	}
}
