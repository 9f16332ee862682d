/*
 * Turns a server response string with code, msg and data fields into a result for the caller. The
 * two data getters return data only when code is 200, isReturnSuc reduces the response to a flag
 * that also accepts code 0, and getReturnDataErrorCode returns just the code. Failures are toasted
 * through ToastErrorCode, except in getReturnData, which only reacts to the session error code.
 * Parse errors are caught and printed, never thrown.
 */
package com.beltevik.sdk.usercenter.helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.language.ErrorMsg;
import com.beltevik.sdk.language.MsgUserCenter;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.usercenter.model.NetReturnModel;
import com.beltevik.util.BaseUtil;

import org.json.JSONObject;

public class NetworkUtils {

	private static final String TAG = "NetworkUtils";

	/**
	 * 判断返回的数据是否正常
	 *
	 * @param jsonstr
	 * @return
	 */
	public static String getReturnData(Context mContext, String jsonstr) {
		Log.e(TAG, jsonstr);
		String data = null;
		NetReturnModel netEntity = null;
		try {
			// A malformed string leaves netEntity null, so the method returns null with no toast.
			netEntity = JSON.parseObject(jsonstr, NetReturnModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (netEntity != null) {
			// Code 200 with a null data field also returns null, the same result as a failed
			// parse.
			if (netEntity.getCode() == 200) {
				String netEntityData = netEntity.getData();
				if (netEntityData != null)
					data = netEntityData;

			} else if (netEntity.getCode() == ErrorMsg.ERRNO_SESSION_ERROR) {
				// On a session error the SDK logs out before the toast; any other non-200 code
				// returns null silently.
				IlongSDK.getInstance().logout();
				BaseUtil.showToastNotSame(mContext, TextInfo.Common_User_Logout, Toast.LENGTH_SHORT);
			}
		}
		return data;

	}

	/**
	 * @Title: isReturnSuc
	 * @Description: TODO(判断请求是否成功)
	 */
	public static Boolean isReturnSuc(Context mContext, String jsonstr) {
		Boolean isSuccess = false;
		try {
			NetReturnModel netEntity = JSON.parseObject(jsonstr, NetReturnModel.class);
			int errno = netEntity.getCode();
			String showMsg = netEntity.getMsg();
			Log.e("NetworkUtils", "errno: " + errno + ", " + showMsg + "");
			// Both 200 and 0 count as success here, while the data getters accept only 200.
			if (errno == 200 || errno == 0) {
				isSuccess = true;
			} else {
				// The server message is mapped through MsgUserCenter.parse with the code before it
				// is shown.
				showMsg = MsgUserCenter.parse(showMsg, errno);
				ToastErrorCode(mContext, netEntity.getCode(), showMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * @Title: getKeepOrderReturnData
	 * @Description: TODO(返回的data 可以为空的数据)
	 */
	public static String getKeepOrderReturnData(Context mContext, String jsonstr) {
		Log.e(TAG, jsonstr);
		String data = null;
		NetReturnModel netEntity = new NetReturnModel();
		try {
			// Fields are set one at a time, so a missing key keeps the fields set before it and
			// skips the rest. A missing "data" is null; getString throws when "msg" is absent.
			JSONObject object = new JSONObject(jsonstr);
			netEntity.setCode(object.getInt("code"));
			netEntity.setData(object.optString("data", null));
			netEntity.setMsg(object.getString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (netEntity != null) {
			if (netEntity.getCode() == 200)
				data = netEntity.getData();
			else
				ToastErrorCode(mContext, netEntity.getCode(), netEntity.getMsg());
		}
		return data;

	}

	/**
	 * @Title: getReturnDataErrorCode
	 * @Description: TODO(获取返回的错误码)
	 */
	public static int getReturnDataErrorCode(String jsonstr) {
		Log.e(TAG, jsonstr);
		NetReturnModel netEntity = null;
		try {
			netEntity = JSON.parseObject(jsonstr, NetReturnModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns 0 when the string cannot be parsed, a code isReturnSuc also reads as success.
		return netEntity != null ? netEntity.getCode() : 0;
	}

	/**
	 * 显示错误码 错误码在此处统一处理
	 *
	 * @param mContext
	 * @param errorCode
	 */
	public static void ToastErrorCode(Context mContext, int errorCode, String msg) {
		ToastTool.showShortToast(mContext, msg);
	}

}
