package com.beltevik.sdk.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.beltevik.sdk.pay.LyPayActivity;
import com.obrelin.sdk.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Alipay: pays an order off the main thread and reports the result on it. */
public class LyAlipay {

	private final Activity activity;
	private final LyPayActivity.LyPayResult payResult;

	public LyAlipay(Activity activity, LyPayActivity.LyPayResult payResult) {
		this.activity = activity;
		this.payResult = payResult;
	}

	/** orderInfo: the signed order text from the pay server */
	public void pay(final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String status = resultStatus(new PayTask(activity).pay(orderInfo, true));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ("9000".equals(status)) {
							payResult.lyPayYes(0);
						} else {
							payResult.lyPayNo(0, activity.getString("6001".equals(status) ? R.string.payment_cancel
									: R.string.payment_failed));
						}
					}
				});
			}
		}).start();
	}

	/** the resultStatus of Alipay's answer "resultStatus={..};memo={..};result={..}", or "" */
	private static String resultStatus(String result) {
		Matcher status = Pattern.compile("resultStatus=\\{([^}]*)\\}").matcher(result == null ? "" : result);
		return status.find() ? status.group(1) : "";
	}
}
