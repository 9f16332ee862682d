/*
 * One shared instance keeps the callback from setupLicenseListener, and queryLicense calls it at
 * once with 2; the other methods do nothing.
 */
package com.taptap.iab.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for TapTap's licence helper (a store service that cannot be had here): the licence
 * query always refuses, with code 2 (licence check failed).
 */
public class TapIabHelper {

	private static TapIabHelper instance;
	private TapLicenseCallback licenseCallback;

	public static TapIabHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new TapIabHelper();
		}
		return instance;
	}

	public void setCheckOnce(boolean checkOnce) {
	}

	public void setupLicenseListener(TapLicenseCallback callback) {
		licenseCallback = callback;
	}

	public void setDialogBuilder(DialogBuilder builder) {
	}

	public void register(String publicKey) {
	}

	public void queryLicense() {
		System.out.println("[taptap] licence query: refused, code 2 (stand-in)");
		licenseCallback.onLicenseCallback(2);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void unregister() {
	}

	public interface TapLicenseCallback {

		boolean onLicenseCallback(int errorId);
	}

	public static class DialogBuilder {

		public DialogBuilder setCanceledBackPress(boolean cancel) {
			return this;
		}

		public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
			return this;
		}
	}
}
