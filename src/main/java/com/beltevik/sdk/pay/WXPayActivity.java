package com.beltevik.sdk.pay;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/** WeChat's result entry: what WeChat sends back goes to wxPayResult, set by the payment that runs. */
public class WXPayActivity extends Activity implements IWXAPIEventHandler {

	public static IWXAPIEventHandler wxPayResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		if (wxPayResult != null) {
			wxPayResult.onReq(req);
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (wxPayResult != null) {
			wxPayResult.onResp(resp);
		}
	}
}
