/*
 * Checks the payment Bundle. Each missing or malformed parameter only produces a localized log
 * line. The method then puts the token into the caller's bundle and returns true. It returns false
 * only when an exception escapes the reads or the logging, and then no token is added.
 */
package com.beltevik.sdk.ac.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.obrelin.sdk.common.R;
import com.weltazo.tool.Logd;

public class Pay {
    private static final String TAG="Pay";
    public static boolean verifyParam(Bundle bundle, Activity mActivity,
                                      String mToken) {
        try {
            String amount = bundle.getString("amount");
            String serialNo = bundle.getString("app_order_id");
            String uid = bundle.getString("app_uid");
            String notifyUrl = bundle.getString("notify_uri");
            String productName = bundle.getString("product_name");
            String productDesc = bundle.getString("product_id");
            String userName = bundle.getString("app_username");
            // Invalid parameters are only logged; validation does not fail on them
            if (amount == null || amount.length() < 4) {
                Logd.e(TAG, mActivity.getString(R.string.ilong_sdk_log_4));
            }
            if (serialNo == null || serialNo.length() == 0) {
                Logd.e(TAG, mActivity.getString(R.string.ilong_sdk_log_5));
            }
            // The "http" prefix check also accepts "https" addresses.
            if (notifyUrl == null || !notifyUrl.startsWith("http")) {
                Logd.e(TAG, mActivity.getString(R.string.ilong_sdk_log_6));
            }
            if (productName == null || productName.length() < 1) {
                Logd.e(TAG, mActivity.getString(R.string.ilong_sdk_log_7));
            }
            if (productDesc == null || productDesc.length() < 1) {
                Logd.e(TAG, mActivity.getString(R.string.ilong_sdk_log_8));
            }
            if (userName == null || userName.length() == 0) {
                // This check alone writes through Log.e rather than Logd.
                Log.e(TAG, mActivity.getString(R.string.ilong_sdk_log_9));
            }
            if (uid == null || uid.length() == 0) {
                Logd.e(TAG, mActivity.getString(R.string.ilong_sdk_log_10));
            }
            // The caller's bundle is changed in place, so it now carries "access_token" for the
            // next step.
            bundle.putString("access_token", mToken);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
