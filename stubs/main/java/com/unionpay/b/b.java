package com.unionpay.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unionpay.tsmservice.UPTsmAddon;

/**
 * Stand-in for the UnionPay SDK's (obfuscated) pay helper b, which the SDK's c and d report to
 * (UnionPay's pay control is not available here). It connects to the TSM service (listener d);
 * once connected it answers the payment of trade number d with {@link #payResult} ("cancel",
 * unless a test has set it), through its handler i (callback c), and finishes the pay activity
 * with RESULT_OK and the extra "pay_result". An empty trade number (message 1) or a
 * disconnected service answers "fail".
 */
public final class b {

	/** test hook: the answer every payment gets (success, fail or cancel) */
	public static String payResult = "cancel";

	final Handler i = new Handler(Looper.getMainLooper(), new c(this));
	/** the trade number */
	final String d;
	/** UnionPay's environment mode */
	final String e;
	private final Activity activity;

	public b(Activity activity, String tn, String mode) {
		this.activity = activity;
		this.d = tn;
		this.e = mode;
	}

	/** starts the payment: connects to the TSM service */
	public void a() {
		UPTsmAddon addon = new UPTsmAddon(activity);
		addon.addConnectionListener(new d(this));
		addon.bind();
	}

	/** connected: the answer to the payment */
	void b() {
		if (TextUtils.isEmpty(d)) {
			i.obtainMessage(1, 0, 0, "no trade number").sendToTarget();
			return;
		}
		Bundle result = new Bundle();
		result.putString("pay_result", payResult);
		i.obtainMessage(4000, result).sendToTarget();
	}

	static void access$5300(b helper, int code, String message) {
		helper.finish("fail");
	}

	static void access$5400(b helper, Bundle result) {
		helper.finish(result.getString("pay_result"));
	}

	static void access$5500(b helper, String tn, String mode, String code, String message) {
		helper.finish("fail");
	}

	private void finish(String payResult) {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pay_result", payResult));
		activity.finish();
	}
}
