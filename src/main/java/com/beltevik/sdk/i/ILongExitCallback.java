/*
 * The exit callback that IlongSDK.init stores, with a single no-argument method.
 */
package com.beltevik.sdk.i;

public interface ILongExitCallback {

	void onExit();
}
