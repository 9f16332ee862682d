/*
 * Signs a user in from an access token by posting it to the user-detail endpoint and storing the
 * returned profile in the SDK's static fields. It then shows a welcome toast and runs real-name
 * verification, phone binding and the notice page in that order. The caller hears the result only
 * through the TokenCallback, which is also copied onto the SDK singleton. Every dialog and screen
 * is started from the SDK's Activity, so that Activity must already be set before setUserToken
 * runs.
 */
package com.beltevik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beltevik.sdk.ac.ActivityBindPhone;
import com.beltevik.sdk.ac.ActivityGameNoticePage;
import com.beltevik.sdk.dialog.UserCardDialog;
import com.beltevik.sdk.dialog.WelcomeToast;
import com.beltevik.sdk.event.GameEvent;
import com.beltevik.sdk.i.TokenCallback;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.modle.Notice;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.tools.Json;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.weltazo.tool.DeviceUtil;
import com.weltazo.tool.Logd;

import java.util.HashMap;
import java.util.Map;

public class UserToken {

	private final static String TAG = "UserToken";

	private Activity mActivity;

	public TokenCallback mTokenCallback = null;
	/**
	 * Set in showBindPhone and read when verification succeeds; it is true only for a normal
	 * account with no bound phone when the phone config is 1.
	 */
	private boolean showMobileBind;

	private boolean showFloatView = true;

	public void setUserToken(String token, TokenCallback mTokenCallback, boolean showFloatView) {
		mActivity = IlongSDK.getInstance().mActivity;
		this.mTokenCallback = mTokenCallback;
		this.showFloatView = showFloatView;
		IlongSDK.getInstance().mTokenCallback = mTokenCallback;
		// An empty token fails at once and sends no request; the callback must not be null, or
		// onFailed throws.
		if (token == null || token.length() == 0) {
			Log.e(TAG, mActivity.getString(com.obrelin.sdk.common.R.string.log_token_1));
			IlongSDK.showToast(TextInfo.Login_Failed + ", token error");
			mTokenCallback.onFailed("token is null");
			return;
		}
		// The token is stored globally before the lookup, so it stays set even if the lookup later
		// fails.
		IlongSDK.mToken = token;
		updateUserInfo(mActivity, token);
	}

	// 更新用户信息
	private void updateUserInfo(final Activity context, String token) {
		String url = Constant.httpsHost + "/Oauth/User/detail";
		final Map<String, Object> params = new HashMap<>(0);
		params.put("access_token", token);
		Log.e(TAG, "updataUserInfo");

		HttpUtil.newHttpsIntance(context).httpsPost(context, url, params,
				new SdkJsonReqHandler(params) {
					@Override
					public void ReqYes(Object object, String data) {
						Log.e("SdkJsonReqHandler", "gettoken: " + data);
						try {
							RespModel resp = Json.StringToObj(data, RespModel.class);
							// Only errno 200 counts as success; any other code reports "token
							// error..", and a parse exception reports "error..".
							if (resp != null && resp.getErrno() == 200) {
								UserInfo userInfo = Json.StringToObj(resp.getData(), UserInfo.class);
								if (userInfo == null){
									mTokenCallback.onFailed("error..");
									Log.e(TAG, "userInfo is nulll");
									return;
								}
								// The pay-password value is cached on the device under the user id
								// plus "haspay_pwd", so id 42 gives the key "42haspay_pwd".
								String key = userInfo.getId() + "haspay_pwd";
								DeviceUtil.saveData(mActivity, key, userInfo.getPay_password());
								IlongSDK.AccountId = userInfo.getUid();
								IlongSDK.mUserInfo = userInfo;
								GameEvent.login(userInfo.getUid());
								showBindPhone();
							} else {
								mTokenCallback.onFailed("token error..");
							}
						} catch (Exception e) {
							e.printStackTrace();
							mTokenCallback.onFailed("error..");
						}
					}

					@Override
					public void ReqNo(Object object, NetException error) {
						Log.e("SdkJsonReqHandler", "gettoken: network error...");
						mTokenCallback.onFailed("network error...");
					}
				});
	}


	private void showBindPhone() {
		UserInfo userInfo = IlongSDK.mUserInfo;
		if (userInfo != null) {
			showWelcome(userInfo.getUid());
		}
		// A phone counts as bound only when it is longer than 10 characters, so an 11-digit number
		// passes and a 10-digit one does not.
		boolean isBind = userInfo.getPhone() != null && userInfo.getPhone().length() > 10;

		showMobileBind = IlongSDK.TYPE_USER.equals("USER_NORMAL") && !isBind
				&& IlongSDK.getPhoneConfig() == 1;

		Log.e(TAG, IlongSDK.TYPE_USER + ", " + isBind + ", " + IlongSDK.getPhoneConfig() );

		checkRealName();
	}

	private void showWelcome(String account) {
		try {
			String shown = account;
			// An account longer than 12 characters is cut to its first 12 for the toast, and
			// errors here are caught so that login goes on.
			if (account.length() > 12) {
				shown = account.substring(0, 12);
			}
			new WelcomeToast(mActivity, shown).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showMobileUi() {
		Intent intent = new Intent(mActivity, ActivityBindPhone.class);
		Bundle bundle = new Bundle();
		// On this path onSuccess is not called here, and the bind-phone screen gets the profile
		// and the float-view flag as extras.
		bundle.putSerializable("user", IlongSDK.mUserInfo);
		bundle.putSerializable("showFloatView", showFloatView);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
	}

	private void showNotice() {
		IlongSDK.getInstance();
		Notice notice = IlongSDK.packInfoModel.getActive();
		// The notice page opens only when the active notice has both a non-empty image URL and a
		// non-empty link.
		if (notice != null && !notice.getImgUrl().isEmpty()
				&& !notice.getUrl().isEmpty()) {
			Intent noticeIntent = new Intent(mActivity,
					ActivityGameNoticePage.class);
			mActivity.startActivity(noticeIntent);
		}
	}

	public void checkRealName() {

		final UserCardDialog.VerifyUserID verifyListener = new UserCardDialog.VerifyUserID() {

			@Override
			public void onSuccess() {
				// This is the second login event for the account, after the one sent when the
				// detail response arrived.
				GameEvent.login(IlongSDK.AccountId);
				if (showMobileBind)
				{
					showMobileUi();
				}
				else{
					if(showFloatView) IlongSDK.getInstance().showFloatView();
					mTokenCallback.onSuccess(IlongSDK.mUserInfo);
				}
			}

			@Override
			public void onFailed(String error) {
				Logd.e(TAG, "verifyUserId failed.." + error);
				mTokenCallback.onFailed(error);
			}
		};

		// When the state is off, verification is skipped and the success path runs straight away;
		// otherwise the dialog is shown on the UI thread.
		if (IlongSDK.getInstance().getRealNameState(1)) {
			final UserCardDialog userCardDialog = new UserCardDialog(mActivity);
			userCardDialog.setVerifyListener(verifyListener);
			userCardDialog.setCancelable(true);

			Log.e(TAG, "mActivity.runOnUiThread calling..");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					userCardDialog.show();
				}
			});
		} else {
			verifyListener.onSuccess();
		}

		// This runs straight after the dialog is posted or the success path finishes, without
		// waiting for the user to complete verification.
		showNotice();
	}
}
