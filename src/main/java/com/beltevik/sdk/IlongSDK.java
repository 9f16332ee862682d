/*
 * A process-wide singleton that the game drives. init stores the host activity and callbacks,
 * loads the UI texts, shows a permission prompt and at once asks the server for the pack's
 * configuration, reporting the result to the init callback. Login state lives in public static
 * fields (mToken, mUserInfo, TYPE_USER, packInfoModel) that the login, bind-phone, real-name and
 * pay screens read and write directly. init must run before login, pay, showFloatView or getSid,
 * since they use mActivity unchecked. logout clears the session and hides the float button that
 * showFloatView creates once and reuses.
 */
package com.beltevik.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.ac.login.Pay;
import com.beltevik.sdk.dialog.PermissionPrompt;
import com.beltevik.sdk.event.GameEvent;
import com.beltevik.sdk.i.ILongExitCallback;
import com.beltevik.sdk.i.ILongInitCallback;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.beltevik.sdk.i.TokenCallback;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.modle.PackInfoModel;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.pay.LyPayActivity;
import com.beltevik.sdk.tools.Json;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.obrelin.androidm.permission.PermissionReslutListener;
import com.obrelin.androidm.permission.PermissionsManager;
import com.obrelin.sdk.common.R;
import com.weltazo.tool.DeviceUtil;
import com.weltazo.tool.Logd;

import java.util.HashMap;
import java.util.Map;

/**
 * The account SDK's entry: init (permissions, texts, the pack's configuration), the login screen,
 * the session of the logged-in user, purchases and the floating user-center button.
 */
public class IlongSDK {

	private static final String TAG = "IlongSDK";
	private static final int PERMISSION_REQUEST = 100;
	/**
	 * Created on first use by getInstance; every screen reaches the SDK through it.
	 */
	private static IlongSDK instance;

	/**
	 * The access token of the logged-in session. SdkLoginActivity sets it on login and logout
	 * clears it; pay passes it to Pay.verifyParam.
	 */
	public static String mToken;
	/**
	 * The logged-in user's profile. hasPhone and getRealNameState read it, the bind-phone and
	 * real-name screens update it in place, and logout clears it.
	 */
	public static UserInfo mUserInfo;
	public static String AccountId;
	/** the logged-in account's type, e.g. USER_NORMAL */
	public static String TYPE_USER = "";
	/** which of the SDK's two themes is used */
	public static boolean ISLONG = true;
	public static SafeHomeModel mSafeHomeModel;
	/**
	 * Set only when the pack info request succeeds, so it stays null until then; getPhoneConfig,
	 * getRealNameState and the notice screen depend on it.
	 */
	public static PackInfoModel packInfoModel;

	/**
	 * The host activity from init; screens are started from it and the float button is added to
	 * its content.
	 */
	public Activity mActivity;
	/**
	 * Called by the bind-phone screen when it finishes, so it must be set before that screen ends.
	 */
	public TokenCallback mTokenCallback;
	public IlongLoginCallBack callbackLogin;
	public ILongPayCallback callbackPay;
	private ILongInitCallback callbackInit;
	private ILongExitCallback callbackExit;
	private String appId;
	/**
	 * When false, the login screen ignores the back key.
	 */
	private boolean backEnable = true;
	private boolean debugModel;
	private boolean closeGuest;
	private boolean closeRegister;
	/**
	 * When false, login() does nothing.
	 */
	private boolean showLoginView = true;
	/**
	 * Created on the first showFloatView and kept, so later calls only change its visibility.
	 */
	private Button floatView;

	/**
	 * synchronized so two threads calling it first cannot create two instances.
	 */
	public static synchronized IlongSDK getInstance() {
		if (instance == null) {
			instance = new IlongSDK();
		}
		return instance;
	}

	public static Activity getActivity() {
		return getInstance().mActivity;
	}

	/**
	 * Uses the activity from init, so init must have run.
	 */
	public static void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/** 1 when the pack asks accounts without a phone to bind one */
	public static int getPhoneConfig() {
		// Returns 0 when the configuration has not arrived or has no common_config; otherwise
		// returns is_bind_phone as the server sent it.
		return packInfoModel == null || packInfoModel.getCommon_config() == null ? 0
				: packInfoModel.getCommon_config().is_bind_phone;
	}

	public IlongSDK setBackEable(boolean backEnable) {
		this.backEnable = backEnable;
		return this;
	}

	public boolean isBackEnable() {
		return backEnable;
	}

	public IlongSDK setDebugModel(boolean debugModel) {
		this.debugModel = debugModel;
		return this;
	}

	public IlongSDK closeFunction(boolean closeGuest, boolean closeRegister) {
		this.closeGuest = closeGuest;
		this.closeRegister = closeRegister;
		return this;
	}

	/**
	 * The callbacks are stored first because the pack info reply, which may arrive later, calls
	 * callbackInit. initCallback must not be null, since it is called without a check.
	 */
	public void init(final Activity activity, String appId, ILongInitCallback initCallback, IlongLoginCallBack loginCallback,
			ILongPayCallback payCallback, ILongExitCallback exitCallback) {
		this.mActivity = activity;
		this.appId = appId;
		this.callbackInit = initCallback;
		this.callbackLogin = loginCallback;
		this.callbackPay = payCallback;
		this.callbackExit = exitCallback;
		// Loaded before the prompt and any screen that shows these texts.
		TextInfo.init(activity);
		// The prompt's authorityPermission asks for phone state and storage access; the answer is
		// only logged.
		new PermissionPrompt(activity) {
			@Override
			public void authorityPermission() {
				PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
						new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
						new PermissionReslutListener() {
							@Override
							public void onFinish() {
								Logd.d(TAG, "permissions answered");
							}
						}, PERMISSION_REQUEST);
			}
		}.show();
		// Runs right after the prompt is shown, without waiting for the permissions to be
		// answered.
		getPackInfo();
	}

	/** the pack's configuration; init succeeds once it has arrived */
	private void getPackInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The server finds the pack by the app id and the package name from getSid.
		params.put("client_id", appId);
		params.put("pack_key", getSid());
		HttpUtil.newHttpsIntance(mActivity).httpsPost(mActivity, Constant.httpsHost + "/V201601/Pack/info", params,
				new SdkJsonReqHandler(params) {
					@Override
					public void ReqYes(Object reqObject, String content) {
						// Failure covers a reply that does not parse, an errno other than 200, or
						// data that does not parse as PackInfoModel; in each case packInfoModel
						// keeps its old value.
						RespModel resp = Json.StringToObj(content, RespModel.class);
						PackInfoModel info = resp == null || resp.getErrno() != 200 ? null
								: Json.StringToObj(resp.getData(), PackInfoModel.class);
						if (info == null) {
							callbackInit.onFailed();
							return;
						}
						packInfoModel = info;
						callbackInit.onSuccess();
					}

					@Override
					public void ReqNo(Object reqObject, NetException slException) {
						// A network failure also reports onFailed, and there is no retry.
						callbackInit.onFailed();
					}
				});
	}

	public void setShowLoginView(boolean showLoginView) {
		this.showLoginView = showLoginView;
	}

	public void login() {
		// With showLoginView false, nothing is shown and no callback fires.
		if (showLoginView) {
			mActivity.startActivity(new Intent(mActivity, SdkLoginActivity.class));
		}
	}

	public void logout() {
		// The session fields are cleared before the login callback runs, so a handler that reads
		// mToken sees null.
		mToken = null;
		mUserInfo = null;
		GameEvent.logout();
		if (floatView != null) {
			// Hidden rather than removed, so a later showFloatView shows the same button again.
			floatView.setVisibility(View.GONE);
		}
		// Checked for null, so logout works without a login callback.
		if (callbackLogin != null) {
			callbackLogin.onLogout();
		}
	}

	public void pay(Bundle bundle) {
		// The pay screen opens only when Pay.verifyParam accepts the bundle and the current token;
		// the bundle goes on as the intent's extras.
		if (Pay.verifyParam(bundle, mActivity, mToken)) {
			mActivity.startActivity(new Intent(mActivity, LyPayActivity.class).putExtras(bundle));
		}
	}

	public void setUserToken(String token, TokenCallback callback, boolean showFloatView) {
		// Each call hands the token, the callback and the float button flag to a new UserToken.
		new UserToken().setUserToken(token, callback, showFloatView);
	}

	/** a small button over the game; a tap opens the user center */
	public void showFloatView() {
		if (floatView == null) {
			floatView = new Button(mActivity);
			floatView.setText(R.string.text_user_center_my);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
			// Places the button 80 dp from the top, converted to pixels for this screen's density;
			// WRAP_CONTENT sizes it to its text.
			params.topMargin = DeviceUtil.dip2px(mActivity, 80);
			// addContentView lays the button over the activity's existing content instead of
			// replacing it.
			mActivity.addContentView(floatView, params);
			floatView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.startActivity(new Intent(mActivity, UserCenterActivity.class));
				}
			});
		}
		// Reached both on creation and on reuse, so a button hidden by logout shows again.
		floatView.setVisibility(View.VISIBLE);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Passes the host's permission results to PermissionsManager, which made the request in
		// init with code PERMISSION_REQUEST.
		PermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public String getAppId() {
		return appId;
	}

	/** the pack key of this game package */
	public String getSid() {
		// The package name serves as the pack key sent by getPackInfo.
		return mActivity.getPackageName();
	}

	public boolean hasPhone() {
		// A phone counts as bound when it is longer than 10 characters: an 11-character number
		// passes, while a 10-character or null phone does not. Returns false when there is no
		// user.
		return mUserInfo != null && mUserInfo.getPhone() != null && mUserInfo.getPhone().length() > 10;
	}

	/** the pack asks for real-name verification at this state and the user is not verified yet */
	public boolean getRealNameState(int state) {
		// Returns true only when the configuration has arrived, its realname equals state, and the
		// user is missing or has a verify value other than "1". Example: realname 2, state 2 and
		// verify "0" give true; once UserCardDialog sets verify to "1", the result is false.
		return packInfoModel != null && packInfoModel.getRealname() == state
				&& (mUserInfo == null || !"1".equals(mUserInfo.getVerify()));
	}
}
