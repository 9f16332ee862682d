package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for UnionPay's pay entry (UnionPay's pay control is not available here): it opens the
 * stand-in pay screen for the trade number; the answer ("cancel" unless a test has set
 * com.unionpay.b.b.payResult) reaches the caller's onActivityResult as the extra "pay_result".
 */
public class UPPayAssistEx {

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn).putExtra("mode", mode), 10);
		return 0;
	}
}
