/*
 * The verify button checks the name, then the id number, locally and sends both to
 * LySdkUserApi.bindUserCard. On success it marks IlongSDK.mUserInfo verified with that name and
 * number, dismisses, and calls the listener's onSuccess; closing calls onFailed with a cancel
 * text. Other errors and network failures only show a toast and keep the dialog open.
 */
package com.beltevik.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.tools.ToastUtils;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.obrelin.sdk.common.R;
import com.weltazo.tool.DeviceUtil;

import org.json.JSONObject;

import java.io.IOException;

/** Real-name verification: the player's name and resident id card number. */
public class UserCardDialog extends Dialog {

	private final Activity activity;
	private EditText nameEt;
	private EditText numberEt;
	/**
	 * Must be set through setVerifyListener before the user can close or succeed, since both paths
	 * call it unchecked.
	 */
	private VerifyUserID verifyListener;

	public UserCardDialog(Activity activity) {
		super(activity, R.style.security_dialog);
		this.activity = activity;
		setContentView(R.layout.ilong_dialog_user_id_card);
		nameEt = (EditText) findViewById(R.id.user_id_card_username);
		numberEt = (EditText) findViewById(R.id.user_id_card_number);
		findViewById(R.id.user_id_card_authentication_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verify(nameEt.getText().toString().trim(), numberEt.getText().toString().trim());
			}
		});
		findViewById(R.id.ilong_dialog_user_id_card_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				verifyListener.onFailed(activity.getString(R.string.card_verify_cancel));
			}
		});
	}

	public void setVerifyListener(VerifyUserID verifyListener) {
		this.verifyListener = verifyListener;
	}

	private void verify(final String name, final String number) {
		// The name is checked first, so an invalid name hides any problem with the number.
		if (!DeviceUtil.isValidateAllUserName(name)) {
			ToastUtils.show(activity, R.string.dialog_user_id_card_4);
			return;
		}
		if (!DeviceUtil.isValidatedAllIdcard(number)) {
			ToastUtils.show(activity, R.string.dialog_user_id_card_5);
			return;
		}
		LySdkUserApi.bindUserCard(name, number, new IHttpCallback() {
			@Override
			public void onResponse(String body) {
				JSONObject resp;
				try {
					// A body that is not JSON shows Request_Failed and keeps the dialog open.
					resp = new JSONObject(body);
				} catch (Exception e) {
					ToastUtils.show(activity, TextInfo.Request_Failed);
					return;
				}
				// Returns 0 when errno is missing, which falls to the error branch.
				int errno = resp.optInt("errno");
				// 102: the account was verified already
				if (errno == 200 || errno == 102) {
					// IlongSDK.mUserInfo must be set; from here on, IlongSDK.getRealNameState
					// returns false for this user.
					IlongSDK.mUserInfo.setVerify("1");
					IlongSDK.mUserInfo.setRealname(name);
					IlongSDK.mUserInfo.setIdcard(number);
					dismiss();
					verifyListener.onSuccess();
				} else {
					// Shows the server's errinfo when present, otherwise the card_verify_failed
					// text.
					ToastUtils.show(activity, resp.optString("errinfo", activity.getString(R.string.card_verify_failed)));
				}
			}

			@Override
			public void onFail(IOException e) {
				ToastUtils.show(activity, TextInfo.Net_Error);
			}
		});
	}

	public interface VerifyUserID {

		void onSuccess();

		void onFailed(String error);
	}
}
