/*
 * Purchase result given to IlongSDK.init: success with a type, failure, or cancel.
 */
package com.beltevik.sdk.i;

public interface ILongPayCallback {

	void onSuccess(String type);

	void onFailed();

	void onCancel();
}
