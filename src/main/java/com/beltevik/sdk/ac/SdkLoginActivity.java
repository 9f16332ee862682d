/*
 * The login and register forms share one container, and show swaps them so only one is attached at
 * a time. Both actions build a saved record of the credentials and go through send. On errno 200
 * it stores the session, writes the record and reports the token; on 302 it opens the activation
 * dialog, whose completion retries the login; otherwise it shows the server's error. Closing, or
 * pressing back when the SDK allows it, reports onCancel.
 */
package com.beltevik.sdk.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.login.Login;
import com.beltevik.sdk.dialog.ActivationDialog;
import com.beltevik.sdk.event.GameEvent;
import com.beltevik.sdk.forgetpw.ForgetPasswordActivity;
import com.beltevik.sdk.language.ErrorMsg;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.modle.ActivationMethod;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.tools.Json;
import com.beltevik.sdk.tools.ToastUtils;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.obrelin.sdk.common.R;
import com.weltazo.tool.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The login screen: log in with an account and password (an email logs in to a session, any
 * other name by quick login with the saved record's sign), or register a user name; its "forgot
 * password" link opens password recovery.
 */
public class SdkLoginActivity extends Activity {

	/**
	 * Holds whichever form show inflated last.
	 */
	private ViewGroup container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ilong_activity_sdk);
		container = (ViewGroup) findViewById(R.id.ilong_dialog_container);
		findViewById(R.id.ilong_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		showLogin();
	}

	@Override
	public void onBackPressed() {
		// When the SDK disables back, the key is swallowed: super is not called, so the screen
		// stays.
		if (IlongSDK.getInstance().isBackEnable()) {
			cancel();
		}
	}

	private void cancel() {
		// callbackLogin is used unchecked, so init must have been given one.
		IlongSDK.getInstance().callbackLogin.onCancel();
		finish();
	}

	private View show(int layout) {
		container.removeAllViews();
		// With attachToRoot true, inflate returns the container itself. Lookups by id still find
		// the new form because removeAllViews left nothing else in it.
		return LayoutInflater.from(this).inflate(layout, container, true);
	}

	private void showLogin() {
		View view = show(R.layout.ilong_layout_login_normal);
		final EditText name = (EditText) view.findViewById(R.id.ilong_username_edittext);
		final EditText pwd = (EditText) view.findViewById(R.id.ilong_password_edittext);
		HashMap<String, String> saved = DeviceUtil.readUserFromFiles(this);
		if (saved.get("USERNAME") != null) {
			name.setText(saved.get("USERNAME"));
			// The password is prefilled only when one was saved and the last state is not logged
			// out; loggedIn writes LOGOUT "0".
			if (saved.get("PWD") != null && !"1".equals(saved.get("LOGOUT"))) {
				pwd.setText(saved.get("PWD"));
			}
		}
		view.findViewById(R.id.ilong_close_eye_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selected means the password is shown as plain text; each tap flips it.
				v.setSelected(!v.isSelected());
				pwd.setTransformationMethod(v.isSelected() ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
			}
		});
		view.findViewById(R.id.ilong_go_into_game_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed but the password is not, so spaces in the password count.
				login(name.getText().toString().trim(), pwd.getText().toString());
			}
		});
		view.findViewById(R.id.fast_reg_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRegister();
			}
		});
		view.findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SdkLoginActivity.this, ForgetPasswordActivity.class));
			}
		});
	}

	private void showRegister() {
		View view = show(R.layout.ilong_layout_onekey_regist);
		final EditText name = (EditText) view.findViewById(R.id.ilong_regist_username);
		final EditText pwd = (EditText) view.findViewById(R.id.ilong_reg_pwd);
		view.findViewById(R.id.ilong_onkey_regist_finished).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register(name.getText().toString().trim(), pwd.getText().toString());
			}
		});
		view.findViewById(R.id.ilong_regist_back_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLogin();
			}
		});
	}

	private void login(String name, String pwd) {
		if (name.isEmpty() || pwd.isEmpty()) {
			ToastUtils.show(this, R.string.common_login_user_pwd);
			return;
		}
		HashMap<String, String> record = record(name, pwd);
		// Login.loginUrl chooses the endpoint; its "url" entry is removed so it is not sent as a
		// parameter.
		Map<String, Object> params = Login.loginUrl(this, record);
		send((String) params.remove("url"), params, record, false);
	}

	private void register(String name, String pwd) {
		// Returns without a request when Login.verifyRegParamUserName rejects the name or
		// password.
		if (!Login.verifyRegParamUserName(this, name, pwd)) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clientId", IlongSDK.getInstance().getAppId());
		params.put("username", name);
		params.put("password", pwd);
		send(Constant.httpsHost + "/account/user", params, record(name, pwd), true);
	}

	/** a login or registration; success logs in, 302 asks for an activation code */
	private void send(String url, Map<String, Object> params, final HashMap<String, String> record, final boolean register) {
		HttpUtil.newHttpsIntance(this).httpsPostJSON(this, url, params, new SdkJsonReqHandler(params) {
			@Override
			public void ReqYes(Object reqObject, String content) {
				RespModel resp = Json.StringToObj(content, RespModel.class);
				// An unparsable reply only shows a toast; no callback fires and the screen stays
				// open.
				if (resp == null) {
					ToastUtils.show(SdkLoginActivity.this, TextInfo.Request_Failed);
				} else if (resp.getErrno() == 200) {
					if (register) {
						// Only registration records the register event, with the account type
						// USER_NORMAL.
						GameEvent.register("USER_NORMAL", "", "", "");
					}
					loggedIn(record, resp.getData());
				} else if (resp.getErrno() == 302) {
					// Errno 302 means the account needs activation: data parses as
					// ActivationMethod, and the dialog gets the name from the record.
					activate(record.get("USERNAME"), record.get("PWD"), Json.StringToObj(resp.getData(), ActivationMethod.class));
				} else {
					ErrorMsg.parseError(resp.getErrno(), resp.getErrinfo());
				}
			}

			@Override
			public void ReqNo(Object reqObject, NetException slException) {
				// A network failure reports onFailed but leaves the screen open for another try.
				IlongSDK.getInstance().callbackLogin.onFailed(slException.getMessage());
			}
		});
	}

	private void activate(final String name, final String pwd, ActivationMethod method) {
		ActivationDialog dialog = new ActivationDialog(this);
		dialog.setNameAndNotice(name, method);
		dialog.setOnStatusListener(new ActivationDialog.OnActivationStatusListener() {
			@Override
			public void onComplete() {
				// Once activated, the same credentials are sent again through login, which repeats
				// its checks.
				login(name, pwd);
			}

			// Cancelling the dialog leaves the login screen as it is.
			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}

	/** the saved login record of these credentials */
	private HashMap<String, String> record(String name, String pwd) {
		// CONTENT holds the credentials as JSON passed through DeviceUtil.encodeData. For example,
		// name "demo" and password "pw1" give {"username":"demo","password":"pw1"} before
		// encoding.
		JSONObject sign = new JSONObject();
		sign.put("username", name);
		sign.put("password", pwd);
		HashMap<String, String> record = new HashMap<String, String>();
		record.put("USERNAME", name);
		record.put("PWD", pwd);
		record.put("CONTENT", DeviceUtil.encodeData(sign.toJSONString()));
		return record;
	}

	private void loggedIn(HashMap<String, String> record, String data) {
		// data must be a JSON object with access_token and user_type.
		JSONObject session = JSON.parseObject(data);
		IlongSDK.mToken = session.getString("access_token");
		IlongSDK.TYPE_USER = session.getString("user_type");
		record.put("TYPE", IlongSDK.TYPE_USER);
		// LOGOUT "0" makes the next showLogin prefill the password.
		record.put("LOGOUT", "0");
		// The record is saved before the game is told of the login.
		DeviceUtil.writeUserToFile(record, this);
		IlongSDK.getInstance().callbackLogin.onSuccess(IlongSDK.mToken);
		finish();
	}
}
