/*
 * A callback with a single no-argument method, onBack.
 */
package com.beltevik.sdk.i;

public interface ILongNomalCallback {

	void onBack();
}
