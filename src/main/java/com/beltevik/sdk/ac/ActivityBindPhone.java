/*
 * Reads the user and the float button flag from its intent, and ends at once if this user chose
 * never to see it. Otherwise, the code button checks the phone's shape and asks for an SMS code,
 * the finish button sends the phone and code to bind, and the close button saves the never-show
 * choice when it is ticked. A successful bind and a close both end through goOn, which reports
 * IlongSDK.mUserInfo to mTokenCallback.
 */
package com.beltevik.sdk.ac;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.event.GameEvent;
import com.beltevik.sdk.language.ErrorMsg;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.tools.ToastUtils;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.obrelin.sdk.common.R;
import com.weltazo.tool.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks a user without a phone to bind one (a code by SMS, then the bind); "never show" skips it
 * from then on. Either way the login then goes on: the float button and the token callback.
 */
public class ActivityBindPhone extends Activity {

	/**
	 * Comes from the "user" extra and must be present, since its id and uid are read unchecked.
	 */
	private UserInfo user;
	private boolean showFloatView;
	private EditText phoneEt;
	private EditText codeEt;
	private CheckBox neverShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = (UserInfo) getIntent().getSerializableExtra("user");
		// Defaults to showing the float button when the extra is missing.
		showFloatView = getIntent().getBooleanExtra("showFloatView", true);
		// Checked before setContentView, so a skipped user never sees the layout.
		if ("1".equals(DeviceUtil.getData(this, neverShowKey()))) {
			goOn();
			return;
		}
		setContentView(R.layout.ilong_activity_bind_phone);
		((TextView) findViewById(R.id.ilong_bind_phone_usernme)).setText(user.getUid());
		phoneEt = (EditText) findViewById(R.id.ilong_text_phone);
		codeEt = (EditText) findViewById(R.id.ilong_v_edittext);
		neverShow = (CheckBox) findViewById(R.id.iong_bing_phone_never_show);
		findViewById(R.id.ilong_get_verif_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCode(phoneEt.getText().toString().trim());
			}
		});
		findViewById(R.id.ilong_onkey_bind_phone_finished).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bind(phoneEt.getText().toString().trim(), codeEt.getText().toString().trim());
			}
		});
		findViewById(R.id.ilong_bind_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is saved only when the box is ticked at close; a successful bind does
				// not save it.
				if (neverShow.isChecked()) {
					DeviceUtil.saveData(ActivityBindPhone.this, neverShowKey(), "1");
				}
				goOn();
			}
		});
	}

	private String neverShowKey() {
		// One flag per user id; for example, id 42 gives the key "42never_bind_phone".
		return user.getId() + "never_bind_phone";
	}

	private void sendCode(String phone) {
		// Only 11 characters starting with "1" pass. "1234567890" (10 characters) and
		// "21234567890" are both rejected with a toast before any request.
		if (phone.length() != 11 || !phone.startsWith("1")) {
			ToastUtils.show(this, R.string.text_input_phone_length11);
			return;
		}
		LySdkUserApi.sendPhoneCodeNew(phone, LySdkUserApi.Purpose.bind_phone, new IHttpCallback() {
			@Override
			public void onResponse(String body) {
				// The phone-exists error is tested before NetworkUtils.isReturnSuc so that it gets
				// its own message.
				if (errno(body) == ErrorMsg.ERRNO_MOBILE_EXISTS) {
					ToastUtils.show(ActivityBindPhone.this, TextInfo.Error_Phone_Exist);
				} else if (NetworkUtils.isReturnSuc(ActivityBindPhone.this, body)) {
					ToastUtils.show(ActivityBindPhone.this, R.string.sms_send_success);
				}
			}

			@Override
			public void onFail(IOException e) {
				ToastUtils.show(ActivityBindPhone.this, TextInfo.Net_Error);
			}
		});
	}

	private void bind(final String phone, String code) {
		if (code.isEmpty()) {
			ToastUtils.show(this, R.string.text_input_code);
			return;
		}
		LySdkUserApi.sendBindPhone(phone, code, new IHttpCallback() {
			@Override
			public void onResponse(String body) {
				if (NetworkUtils.isReturnSuc(ActivityBindPhone.this, body)) {
					// Updates the shared profile so that IlongSDK.hasPhone now sees the phone and
					// goOn passes the updated user on.
					IlongSDK.mUserInfo.setPhone(phone);
					GameEvent.mobileBind(phone);
					ToastUtils.show(ActivityBindPhone.this, R.string.dialog_bind_phone_success_1);
					goOn();
				}
			}

			@Override
			public void onFail(IOException e) {
				ToastUtils.show(ActivityBindPhone.this, TextInfo.Net_Error);
			}
		});
	}

	/**
	 * Returns 0 when the body is not a JSON object; optInt also gives 0 when errno is missing.
	 */
	private static int errno(String body) {
		try {
			return new JSONObject(body).optInt("errno");
		} catch (JSONException e) {
			return 0;
		}
	}

	/** what UserToken leaves to this screen: the float button and the token callback */
	private void goOn() {
		if (showFloatView) {
			IlongSDK.getInstance().showFloatView();
		}
		// Reports IlongSDK.mUserInfo rather than the field user, so a bind just made is included.
		// mTokenCallback must have been set.
		IlongSDK.getInstance().mTokenCallback.onSuccess(IlongSDK.mUserInfo);
		finish();
	}
}
