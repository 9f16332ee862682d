/*
 * IlongSDK's init result: onSuccess once the pack's configuration arrives, otherwise onFailed.
 */
package com.beltevik.sdk.i;

public interface ILongInitCallback {

	void onSuccess();

	void onFailed();
}
