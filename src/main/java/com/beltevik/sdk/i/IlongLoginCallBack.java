/*
 * Login events: SdkLoginActivity reports success with the token, failure and cancel;
 * IlongSDK.logout reports logout.
 */
package com.beltevik.sdk.i;

public interface IlongLoginCallBack {

	void onSuccess(String token);

	void onFailed(String message);

	void onLogout();

	void onCancel();

	void onSwitchAccount(String from);
}
