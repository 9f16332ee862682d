/*
 * Lets the user pick one of four preset amounts or type one, then choose Alipay or UnionPay from a
 * bottom sheet, and starts a recharge order through LyPayUtil. The field chosen links the two
 * inputs: tapping a preset clears the typed text and selects that preset, while typing sets chosen
 * to -1 so the typed value is used. A LyPayUtil success and the UnionPay success listener
 * registered with UserCenterActivity both call the backListener passed in.
 */
package com.beltevik.sdk.usercenter.fragment.money;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.pay.LyPayUtil;
import com.beltevik.sdk.pay.PayTypeDialog;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.UserCenterFragment;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.obrelin.sdk.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Recharge: an amount (one of four, or typed), then a pay method from the sheet; the order goes
 * through LyPayUtil, and a success (or a UnionPay success) calls back to the wallet.
 */
public class CenterMoneyRechargeFragment extends BaseFragment {

	/**
	 * View ids paired by index with AMOUNTS, so the second view stands for 25.
	 */
	private static final int[] AMOUNT_VIEWS = { R.id.ilong_center_recharge_selectmoney1, R.id.ilong_center_recharge_selectmoney2,
			R.id.ilong_center_recharge_selectmoney3, R.id.ilong_center_recharge_selectmoney4 };
	private static final int[] AMOUNTS = { 10, 25, 50, 100 };
	private final OnRechargeBackListener backListener;
	private final TextView[] amountViews = new TextView[AMOUNT_VIEWS.length];
	private EditText inputMoney;
	/**
	 * Index into AMOUNTS of the selected preset, or -1 when the typed amount applies.
	 */
	private int chosen = 0;

	public CenterMoneyRechargeFragment(OnRechargeBackListener backListener) {
		this.backListener = backListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ilong_center_money_recharge, container, false);
		setUserCenterTitle(R.string.center_recharge_title);
		((TextView) view.findViewById(R.id.ilong_center_recharge_username)).setText(UserCenterFragment.mUserName);
		inputMoney = (EditText) view.findViewById(R.id.ilong_center_recharge_input_money);
		for (int i = 0; i < AMOUNT_VIEWS.length; i++) {
			final int index = i;
			amountViews[i] = (TextView) view.findViewById(AMOUNT_VIEWS[i]);
			amountViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the text fires afterTextChanged with empty text, which changes
					// nothing, so the preset tapped here stays chosen.
					inputMoney.setText("");
					choose(index);
				}
			});
		}
		inputMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text switches to the typed amount. Deleting all the text leaves
				// chosen at -1 with no preset selected, so amount() then returns 0.
				if (s.length() > 0) {
					choose(-1);
				}
			}
		});
		// The first preset, 10, is chosen when the view opens.
		choose(0);
		view.findViewById(R.id.center_money_recharge_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseMethod();
			}
		});
		// Registered through a static method on UserCenterActivity, so a UnionPay success reported
		// there also returns to the wallet.
		UserCenterActivity.setOnUnionPaySuccessListener(new UserCenterActivity.OnUnionPaySuccessListener() {
			@Override
			public void OnUnionPaySuccess() {
				backListener.OnRechargeBack();
			}
		});
		return view;
	}

	private void choose(int index) {
		chosen = index;
		for (int i = 0; i < amountViews.length; i++) {
			amountViews[i].setSelected(i == index);
		}
	}

	/** the yuan to pay: the chosen amount, or the typed one; 0 when there is none */
	private double amount() {
		// For example, chosen 2 gives 50. With chosen -1, the text " 12.5 " is trimmed and parsed
		// to 12.5, while unparsable text gives 0.
		if (chosen >= 0) {
			return AMOUNTS[chosen];
		}
		try {
			return Double.parseDouble(inputMoney.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void chooseMethod() {
		final double amount = amount();
		// Zero or negative amounts, including unparsable text, stop here with a toast.
		if (amount <= 0) {
			ToastTool.showShortToast(mActivity, R.string.center_money_item_empty_amount_tip);
			return;
		}
		// Maps sheet positions to pay modes: position 0 (Alipay) sends mode 0 and position 1
		// (UnionPay) sends mode 2.
		final int[] payTypes = { 0, 2 };
		List<String> methods = new ArrayList<String>();
		methods.add(getString(R.string.payment_alipay));
		methods.add(getString(R.string.payment_union));
		PayTypeDialog.Builder sheet = new PayTypeDialog.Builder(mActivity);
		sheet.setTitle(R.string.center_recharge_pay_method_tip);
		sheet.isHasCancelBtn(true);
		sheet.setItemLists(methods);
		sheet.setListener(new PayTypeDialog.OnBottomDialogItemClickListener() {
			@Override
			public void onItemClick(int position) {
				pay(amount, payTypes[position]);
			}
		});
		sheet.create().show();
	}

	private void pay(double amount, int payType) {
		// Filled with the keys that LyPayActivity reads from its extras, such as amount and
		// product_name, so LyPayUtil gets the same shape of order.
		Bundle bundle = new Bundle();
		// Locale.US keeps the decimal point a dot, so 12.5 becomes "12.50" whatever the device
		// locale is.
		bundle.putString("amount", String.format(Locale.US, "%.2f", amount));
		bundle.putString("app_order_id", "recharge" + System.currentTimeMillis());
		// IlongSDK.mUserInfo must already be set, and its uid fills both uid and app_uid.
		bundle.putString("uid", IlongSDK.mUserInfo.getUid());
		bundle.putString("app_uid", IlongSDK.mUserInfo.getUid());
		bundle.putString("notify_uri", "");
		bundle.putString("product_name", getString(R.string.center_recharge_title));
		bundle.putString("product_id", "recharge");
		bundle.putString("app_username", UserCenterFragment.mUserName);
		bundle.putString("access_token", IlongSDK.mToken);
		new LyPayUtil(mActivity, bundle, payType, new LyPayUtil.OnPaySuccessListener() {
			@Override
			public void OnPaySuccess() {
				backListener.OnRechargeBack();
			}
		});
	}

	public interface OnRechargeBackListener {

		void OnRechargeBack();
	}
}
