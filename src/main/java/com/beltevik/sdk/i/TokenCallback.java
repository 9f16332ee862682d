/*
 * Result of setting a user token; ActivityBindPhone reports success with IlongSDK.mUserInfo.
 */
package com.beltevik.sdk.i;

import com.beltevik.sdk.modle.UserInfo;

public interface TokenCallback {

	void onSuccess(UserInfo userInfo);

	void onFailed(String message);
}
