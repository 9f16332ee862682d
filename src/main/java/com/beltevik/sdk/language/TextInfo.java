/*
 * Holds the SDK's localized message strings in static fields that other code reads directly; for
 * example, PayModeInfo appends Text_Payment to each pay-mode name. The fields start out null and
 * are filled only when init is called with a non-null Activity, so init must run before any field
 * is read. Each call looks every string up again through that activity's resources, so a later
 * call overwrites the earlier values, for instance after the language changes.
 */
package com.beltevik.sdk.language;

import android.app.Activity;

import com.obrelin.sdk.common.R;

public class TextInfo {
	// 登录
	public static String Login_Failed_Need_Bind_Phone;
	public static String Login_Failed;
	public static String Login_Success;
	public static String Net_Error;
	public static String Request_Failed;
	public static String Text_Request;
	public static String Text_Payment;
	
	/**
	 * Fields without public can be read only inside com.beltevik.sdk.language.
	 */
	static String Common_Server_Error;// 服务器异常
	public static String Common_Code_Error;// 提交的参数为空或不合法
	static String Common_Appid_Error; // appid格式错误
	static String Common_User_Not_Valid;// 账号不合法
	static String Common_User_Exist;// 账号已注册
	static String Common_User_Not_Exist; //账号不存在
	static String Common_Pay_Pwd_Null; //未输入支付密码
	static String Common_Pay_Order_Id; // 订单号
	static String Common_Pay_Type; // 支付方式错误
	static String Common_Pay_End; //支付超时
	static String Common_Pay_Guest; // 试玩用户
	public static String Common_Secret_Answer; // 密保答案
	static String Common_Sign_Error; // 签名不正确
	static String Common_Unknown_Error; // 未知错误
	static String Common_Appkey_Error; // appkey不能为空或者长度不对
	static String Common_Api_Error; // api不存在
	static String Common_Login_User_Pwd; // 用户账号或密码为空
	static String Common_User_Exist_Not_Valid; // 账号已经被注册,审核未通过
	public static String Common_User_Logout; // 账号已经被停用
	static String Common_Order_Error; // 非法订单
	static String Common_Pay_Pwd_Error; // 支付密码错误
	static String Common_Balance_Error; // 余额不足
	static String Common_Order_Not_Exist; // 订单不存在
	static String Common_Order_Data_Error; // 订单信息不正确
	static String Common_Order_Payment_Error; // 非法请求，订单已支付
	public static String Pay_Pwd_Error; // 支付密码错误
	public static String Common_Old_Pwd_Error; // 原密码错误
	public static String Common_User_Name_Error; // 账号不能为手机号或邮箱
	static String Common_Coupon_Error; // 礼券不存在或不属于该用户
	static String Common_User_Not_Login; // 用户未登录，请重新登录
	public static String Common_Question_Answer_Error; // 密保答案不正确
	
	public static String Common_Secret_Null; //密保答案为空
	static String Common_Guest_Upgrade_End; // 试玩已结束
	
	public static String Error_Pwd; // 密码错误
	public static String Error_Phone_Exist; // 手机号已经存在
	public static String Error_Email_Exist; // 邮箱已经存在
	public static String Error_User_Not_Exist; // 帐号不存在
	public static String Error_Phone_Not_Exist; // 手机号不存
	public static String Error_Email_Not_Exist; // 邮箱不存在
	public static String Error_SMS_Code_Send; // 验证码发送太频繁
	static String Error_Param; // 参数不合法
	
	public static String Net_Disconnect; // 当前没有网络连接
	public static String Text_Cancel; // 取消
	public static String Text_Confirm; // 确认
	
	public static String Date_Format;  // 日期格式
	public static String Dragonest_Coin;
	
	// 数量后面的亿 、万、元
	public static String Text_Yi;
	public static String Text_Wan;
	public static String Text_Yuan;
	
	public static String Code_Reget_Seconds; // 重新获取倒计时
	public static String Code_Active; // 输入激活码
	
	
	/**
	 * A null activity returns at once and keeps whatever an earlier call stored, or null if none
	 * ran. The lookups go through getString, so the texts come from the resource set that matches
	 * the activity's current configuration.
	 */
	public static void init(Activity mActivity){
		if (mActivity == null) {
			return;
		}
		Login_Failed = mActivity.getString(R.string.login_failed);
		// Reads resource ilong_sdk_info_6 rather than a resource named after the field, so
		// renaming resources must keep this mapping.
		Login_Failed_Need_Bind_Phone = mActivity.getString(R.string.ilong_sdk_info_6);
		Login_Success = mActivity.getString(R.string.login_success);
		Net_Error = mActivity.getString(R.string.net_error);
		Request_Failed = mActivity.getString(R.string.Request_Failed);
		//operate fail 几种异常的处理
		Error_Pwd = mActivity.getString(R.string.common_code_2);
		Error_Phone_Exist = mActivity.getString(R.string.common_code_3);
		Error_Email_Exist = mActivity.getString(R.string.common_code_4);
		Error_User_Not_Exist = mActivity.getString(R.string.common_code_5);
		
		Error_Phone_Not_Exist = mActivity.getString(R.string.common_code_6);
		Error_Email_Not_Exist = mActivity.getString(R.string.common_code_7);
		Error_SMS_Code_Send = mActivity.getString(R.string.common_code_9);
		
		Text_Cancel = mActivity.getString(R.string.text_cancel);
		Text_Confirm = mActivity.getString(R.string.text_confirm);
		
		Net_Disconnect = mActivity.getString(R.string.Net_Disconnect);
		
		
		// Several resource identifiers below are spelled differently from their fields
		// (comon_appid_error for Common_Appid_Error, commont_user_not_exist for
		// Common_User_Not_Exist), so search resources by the exact identifier written on each
		// line.
		Common_Code_Error = mActivity.getString(R.string.comm_code_error);
		Common_User_Not_Valid = mActivity.getString(R.string.common_user_not_valid);
		Common_User_Exist = mActivity.getString(R.string.common_user_exist);
		Common_Pay_Pwd_Null = mActivity.getString(R.string.common_pay_pwd_null);
		Common_Server_Error = mActivity.getString(R.string.common_server_error);
		Common_Pay_Order_Id = mActivity.getString(R.string.common_pay_order);
		Common_Pay_Type = mActivity.getString(R.string.common_pay_type_error);
		Common_Pay_End = mActivity.getString(R.string.common_order_pay_end);
		Common_Pay_Guest = mActivity.getString(R.string.common_pay_guest);
		Common_Appid_Error = mActivity.getString(R.string.comon_appid_error);
		// Reads the same resource, ilong_question_answer_error, as Common_Question_Answer_Error at
		// the end of init, so both fields hold identical text.
		Common_Secret_Answer = mActivity.getString(R.string.ilong_question_answer_error);
		
		Error_Param = mActivity.getString(R.string.common_param_error);
		Common_Sign_Error = mActivity.getString(R.string.common_sign_error);
		Common_Unknown_Error = mActivity.getString(R.string.common_unknown_Errror);
		
		Common_Appkey_Error = mActivity.getString(R.string.common_appkey_error);
		Common_Api_Error = mActivity.getString(R.string.common_api_error);
		Common_User_Not_Exist = mActivity.getString(R.string.commont_user_not_exist);
		Common_Login_User_Pwd = mActivity.getString(R.string.common_login_user_pwd);
		// Common_User_Exist_Not_Valid reads commont_user_not_valid, while Common_User_Not_Valid
		// above reads common_user_not_valid; the identifiers differ by one letter, so editing
		// either resource must keep them apart.
		Common_User_Exist_Not_Valid = mActivity.getString(R.string.commont_user_not_valid);
		Common_User_Logout = mActivity.getString(R.string.common_user_logout);
		Common_Order_Error = mActivity.getString(R.string.common_error_order);
		// The two pay-password error fields hold separate texts: this one reads
		// common_pay_pwd_error, while the public Pay_Pwd_Error further down reads
		// ilong_pay_pwd_error.
		Common_Pay_Pwd_Error = mActivity.getString(R.string.common_pay_pwd_error);
		Common_Balance_Error = mActivity.getString(R.string.common_banlance_error);
		Common_Order_Not_Exist = mActivity.getString(R.string.common_order_not_exist);
		Common_Order_Data_Error = mActivity.getString(R.string.common_order_data_error);
		Common_Order_Payment_Error = mActivity.getString(R.string.common_order_payment);
		// The guest-upgrade-ended text is read from login_helper_1 rather than from a resource
		// named after the field.
		Common_Guest_Upgrade_End = mActivity.getString(R.string.login_helper_1);
		Common_Coupon_Error = mActivity.getString(R.string.common_conpon_error);
		Common_User_Not_Login = mActivity.getString(R.string.common_user_not_login);
		Dragonest_Coin = mActivity.getString(R.string.payment_dragonest_coin);
		Text_Request = mActivity.getString(R.string.text_request);
		Text_Payment = mActivity.getString(R.string.text_payment);
		// 日期格式化
		Date_Format = mActivity.getString(R.string.date_format);
		Common_Secret_Null = mActivity.getString(R.string.ilong_secret_answer_null);

		Text_Yi = mActivity.getString(R.string.text_yi);
		Text_Wan = mActivity.getString(R.string.text_wan);
		Text_Yuan = mActivity.getString(R.string.text_yuan);
		
		Code_Reget_Seconds = mActivity.getString(R.string.code_reget_seconds);
		Code_Active = mActivity.getString(R.string.code_jihoma);
		Pay_Pwd_Error = mActivity.getString(R.string.ilong_pay_pwd_error);
		Common_Old_Pwd_Error = mActivity.getString(R.string.ilong_pwd_old_error);
		Common_User_Name_Error = mActivity.getString(R.string.ilong_user_name_error);
		Common_Question_Answer_Error = mActivity.getString(R.string.ilong_question_answer_error);
	}
	
}
