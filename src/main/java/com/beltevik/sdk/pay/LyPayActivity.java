/*
 * Shows the order's product name and amount from the launching Intent's extras and lists the
 * offered pay modes with the first one preselected. A tap on the pay button starts the selected
 * mode through LyPayUtil. List taps change the field mode, and the extras Bundle goes to LyPayUtil
 * unchanged. The pay callback's onSuccess fires after a LyPayUtil success or a UnionPay success
 * from onActivityResult, and both then close the screen. The back button and an allowed system
 * back report onCancel and close it.
 */
package com.beltevik.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.adapter.PayModeListAdapter;
import com.beltevik.sdk.modle.PayModeInfo;
import com.beltevik.sdk.modle.WxPayConfig;
import com.beltevik.sdk.tools.AttrRes;
import com.beltevik.sdk.tools.ToastUtils;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.obrelin.sdk.common.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * The pay screen: the product and amount of the game's order (the Bundle given to
 * IlongSDK.pay) and the pay modes (0 Alipay, 1 WeChat, 2 UnionPay); "pay" runs the chosen mode
 * through LyPayUtil. Results reach IlongSDK.callbackPay.
 */
public class LyPayActivity extends Activity {

	/**
	 * Extras of the launching Intent, read in onCreate and handed to LyPayUtil as the order data.
	 */
	private Bundle bundle;
	/**
	 * Pay mode index (0, 1 or 2) of the selected row, not its list position.
	 */
	private int mode;

	/** how a pay channel reports its result; payType is the pay mode */
	public interface LyPayResult {
		void lyPayYes(int payType);

		void lyPayNo(int payType, String errorInfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ilong_activity_pay_new);
		// The Intent must carry extras with product_name and amount, since bundle is dereferenced
		// below without a null check.
		bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.pay_center_order_info_tv))
				.setText(getString(R.string.activity_pay_new_1, bundle.getString("product_name")));
		((TextView) findViewById(R.id.pay_center_order_money_tv))
				.setText(getString(R.string.activity_pay_new_2, bundle.getString("amount")));
		final ArrayList<PayModeInfo> modes = payModes();
		// payModes always puts Alipay first, so get(0) exists and mode starts at 0.
		mode = modes.get(0).getPayModeIndex();
		final RecyclerView list = (RecyclerView) findViewById(R.id.ilong_activity_pay_mode_list);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(new PayModeListAdapter(modes, this, true, new PayModeListAdapter.OnItemclickListener() {
			@Override
			public void onItemClick(int position) {
				// Positions and mode indices differ when WeChat is not offered: position 1 then
				// maps to UnionPay, mode 2.
				mode = modes.get(position).getPayModeIndex();
				// Draws the selection by walking the list's child views and selecting only the one
				// whose index equals the tapped position.
				for (int i = 0; i < list.getChildCount(); i++) {
					list.getChildAt(i).setSelected(i == position);
				}
			}
		}));
		findViewById(R.id.ilong_activity_pay_goto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		findViewById(R.id.ilong_activity_pay_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	/** Alipay and UnionPay; WeChat too when the pack allows it and WeChat is installed */
	private ArrayList<PayModeInfo> payModes() {
		ArrayList<PayModeInfo> modes = new ArrayList<PayModeInfo>();
		modes.add(new PayModeInfo(0, getString(R.string.payment_alipay), AttrRes.attrId(this, R.attr.sdk_alipay_ico), true));
		WxPayConfig wx = IlongSDK.packInfoModel == null ? null : IlongSDK.packInfoModel.getWx_config();
		// WeChat is added only when ISLONG is set, the pack info has a WeChat config with wx_pay
		// non-zero, and WeChat is installed for that app id. A null packInfoModel or a null config
		// skips it.
		if (IlongSDK.ISLONG && wx != null && wx.getWx_pay() != 0
				&& WXAPIFactory.createWXAPI(this, wx.getWx_appid()).isWXAppInstalled()) {
			modes.add(new PayModeInfo(1, getString(R.string.payment_wx), AttrRes.attrId(this, R.attr.sdk_wx_ico), true));
		}
		modes.add(new PayModeInfo(2, getString(R.string.payment_union), AttrRes.attrId(this, R.attr.sdk_uninpay_ico), true));
		return modes;
	}

	private void pay() {
		// Copied to a final local so the success callback reports the mode that was paid with,
		// even if another row is tapped afterwards.
		final int payMode = mode;
		new LyPayUtil(this, bundle, payMode, new LyPayUtil.OnPaySuccessListener() {
			@Override
			public void OnPaySuccess() {
				// The mode index goes back to the game as a string, for example "0" for Alipay.
				IlongSDK.getInstance().callbackPay.onSuccess(String.valueOf(payMode));
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back is ignored unless the SDK allows it; when allowed, it reports a cancel just like
		// the back button.
		if (IlongSDK.getInstance().isBackEnable()) {
			cancel();
		}
	}

	private void cancel() {
		IlongSDK.getInstance().callbackPay.onCancel();
		finish();
	}

	/** UnionPay's result: the extra "pay_result", success, fail or cancel */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent or a missing extra gives null, which matches no branch, so nothing
		// happens. Success reports mode "2" and closes the screen, while fail and cancel only show
		// a toast and leave the screen open for another try.
		String result = data == null ? null : data.getStringExtra("pay_result");
		if ("success".equalsIgnoreCase(result)) {
			ToastUtils.show(this, R.string.user_center_pay_success);
			IlongSDK.getInstance().callbackPay.onSuccess("2");
			finish();
		} else if ("fail".equalsIgnoreCase(result)) {
			ToastUtils.show(this, R.string.payment_failed);
		} else if ("cancel".equalsIgnoreCase(result)) {
			ToastUtils.show(this, R.string.payment_cancel);
		}
	}
}
