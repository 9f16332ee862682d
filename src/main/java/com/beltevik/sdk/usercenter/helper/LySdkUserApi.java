/*
 * Builds and sends the HTTP requests for the account-center and password-recovery screens. Each
 * static method fills a parameter map, picks an endpoint under one of two hosts, and passes both,
 * with the caller's IHttpCallback, to the HttpUtils singleton obtained for the current activity.
 * Nothing is returned, so results reach the caller only through the callback. Logged-in calls read
 * the session token from IlongSDK at call time: CenterhttpsHost paths use the key accessToken and
 * httpsHost paths use access_token. The recovery calls carry no token and identify the app with
 * client_id and pack_key instead. The class keeps no state, so multi-step flows such as send code,
 * check code, then reset depend on the caller issuing them in order with the same values.
 */
package com.beltevik.sdk.usercenter.helper;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.tools.http.Constant;
import com.weltazo.tool.Logd;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only constants, an enum and static request builders. Each method reads the activity and
 * token from IlongSDK at the moment it is called, so a token replaced after login is used by the
 * next request.
 */
public class LySdkUserApi {

	/**
	 * Action codes accepted by bindEmail. They choose only the endpoint; the parameters sent are
	 * the same for all three.
	 */
	public static final int VERIFYEMAILCODE = 0; //验证邮箱连接里的验证码
	public static final int BINDNEWEMAIL = 1; //快捷登陆绑定邮箱
	public static final int UPDATEMAIL = 2;//修改邮箱或者绑定邮箱（原先没有绑定）

	/**
	 * Reason codes for the /account/code/sms endpoint. The constants are lower case in code, but
	 * the value sent is the upper-case string in purposeType; for example, Purpose.change_phone is
	 * sent as "CHANGE_PHONE".
	 */
	public enum Purpose{
		bind_phone("BIND_PHONE"),
		unbind_phone("UNBIND_PHONE"),
		change_phone("CHANGE_PHONE");

		/**
		 * Assigned once by the constructor and never changed, so getPurposeType always returns the
		 * string the constant was declared with.
		 */
		private String purposeType;
		Purpose(String type){
			purposeType=type;
		}

		public String getPurposeType() {
			return purposeType;
		}
	}

	/**绑定实名认证**/
	public static void bindUserCard(String userName, String userCardId, IHttpCallback handler) {
		// Real-name verification goes to the main host's versioned path, so the token goes under
		// access_token rather than the accessToken key the CenterhttpsHost calls use.
		String url = Constant.httpsHost + "/V201601/Profile/verified";
		// A HashMap initial capacity of zero is legal; the table grows on the first put. Every
		// method in the class builds its map this way.
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("realname", userName);
		params.put("idcard", userCardId);
		params.put("access_token", IlongSDK.getInstance().mToken);
		// The method returns as soon as doPost is called; success or failure is reported only
		// through handler.
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}

	/**获取账户中心功能菜单**/
	public static void getUserCenterHome(IHttpCallback handler){
		// Only the token is sent, so the returned menu can depend only on the account behind that
		// token.
		String url=Constant.CenterhttpsHost+"/account/accountHome.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}

	public static void uploadAvatar(File file, IHttpCallback handler){
		// This is the only upload in the class. The File object itself goes into the map under
		// "file" and is sent with doPostFile, so the map mixes a String token and a File as Object
		// values.
		String url=Constant.CenterhttpsHost+"/account/uploadAvatar.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("file", file);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostFile(url, params, handler);
	}

	/**获取账户中心用户信息**/
	public static void getUserInfoHome(IHttpCallback handler){
		// Like getUserCenterHome, this carries nothing but the token; the two differ only in path.
		String url=Constant.CenterhttpsHost+"/account/getAccountInformation.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**保存用戶名**/
	public static void saveUserName(String username, IHttpCallback handler){
		// Each save call from here to saveNickName sends the token plus the one changed field. A
		// screen can store a single profile value without resending the others.
		String url=Constant.CenterhttpsHost+"/account/updateUserName.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("username",username);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**保存地区**/
	public static void saveUserAddress(String province, String city, IHttpCallback handler){
		String url=Constant.CenterhttpsHost+"/account/updateAddress.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		// Province and city are always sent together, so changing one still requires passing the
		// current value of the other.
		params.put("province",province);
		params.put("city",city);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**保存生日**/
	public static void saveUserBirthday(String birthday, IHttpCallback handler){
		String url=Constant.CenterhttpsHost+"/account/updateBirthday.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("birthday",birthday);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**保存性别**/
	public static void saveUserSex(int sex, IHttpCallback handler){
		String url=Constant.CenterhttpsHost+"/account/updateSex.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		// The int is autoboxed to Integer in the Object map. What each number means is not defined
		// in this class.
		params.put("sex", sex);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**保存昵称**/
	public static void saveNickName(String nickname,IHttpCallback handler){
		String url=Constant.CenterhttpsHost+"/account/updateNickname.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("nickname", nickname);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}

	/**获取我的钱包**/
	public static void getMyMoneyHome(IHttpCallback handler){
		// Wallet home request, with only the token as input.
		String url=Constant.CenterhttpsHost+"/account/payHome.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}

	/**设置付款密码**/
	public static void updatePayPassword(String payPassword,IHttpCallback handler){
		// The new pay password goes into the map exactly as the caller passes it.
		// verifyPayPassword and verifyPayMobileCode check the old password or an SMS code under
		// the same token; this class does not enforce calling them first.
		String url=Constant.CenterhttpsHost+"/account/updatePayPassword.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("payPassword", payPassword);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**忘记付款密码**/
	public static void sendForgetPayCode(IHttpCallback handler){
		// The request carries only the token and no phone number, so the account has to identify
		// the recipient on the server side.
		String url=Constant.CenterhttpsHost+"/security/smsPayCode.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**修改付款密码密码校验
	 * 此url结尾是.do**/
	public static void verifyPayPassword(String payPassword,IHttpCallback handler){
		// This path sits under verificationController rather than account or security, like the
		// other verify endpoints in this class.
		String url=Constant.CenterhttpsHost+"/verificationController/verifyPayPassword.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("payPassword", payPassword);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**获取历史订单**/
	public static void getOrder(IHttpCallback handler){
		String url=Constant.CenterhttpsHost+"/account/getOrder.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**获取订单详情**/
	public static void getOrderDetail(String id,IHttpCallback handler){
		// The caller's id is sent under the key orderId.
		String url=Constant.CenterhttpsHost+"/account/OrderInformation.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("orderId", id);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**进入安全设置首页**/
	public static void getSafeSettingHome(IHttpCallback handler){
		String url=Constant.CenterhttpsHost+"/security/securityHome.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**安全设置-绑定密保手机**/
	public static void getBindPhone(IHttpCallback handler){
		// Sends only the token. getBindEmail and getQuestion below do the same and differ only in
		// path.
		String url=Constant.CenterhttpsHost+"/security/verifyMobile.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**获取邮箱信息**/
	public static void getBindEmail(IHttpCallback handler){
		String url=Constant.CenterhttpsHost+"/security/verifyEmail.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**获取密保问题**/
	public static void getQuestion(IHttpCallback handler){
		String url=Constant.CenterhttpsHost+"/security/getQuestion.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**发送手机验证码**/
	public static void sendPhoneCode(boolean isNeedCheckExist,String phoneNum,IHttpCallback handler){
		// isNeedCheckExist set to true selects bindSmsCode.do; false selects smsCode.do. The token
		// and phoneNum are sent the same way in both cases. The two-argument sendPhoneCode further
		// down is a different request on the other host.
		String url;
		if(isNeedCheckExist){
			url=Constant.CenterhttpsHost+"/security/bindSmsCode.do";
		}else{
			url=Constant.CenterhttpsHost+"/security/smsCode.do";
		}
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("phoneNum", phoneNum);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**发送邮箱验证码**/
	public static void sendMailCode(boolean isNeedCheckExist, String email, IHttpCallback handler){
		// Same pattern as sendPhoneCode: true selects sendBindEmail.do, false selects
		// sendEmail.do, and the fields are identical.
		String url;
		if(isNeedCheckExist){
			url=Constant.CenterhttpsHost+"/security/sendBindEmail.do";
		}else{
			url=Constant.CenterhttpsHost+"/security/sendEmail.do";
		}
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("email", email);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**验证密保问题**/
	public static void verifyQuestion(String question,String answer,IHttpCallback handler){
		String url=Constant.CenterhttpsHost+"/security/verifyAnswer.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		// Both the question text and the answer are sent. The logged-in check needs the question,
		// unlike verifyQuestionAnswer, which sends only username and answer.
		params.put("question", question);
		params.put("answer", answer);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**绑定或重置手机**/
	public static void bindPhone(boolean isBindNewPhone,String phoneNum,String mobileCode,IHttpCallback handler){
		// With isBindNewPhone true, this posts to bindMobile.do. With false, it only checks the
		// code at verifyMobileCode.do. Both carry the same three fields, so one form can call
		// either.
		String url;
		if(isBindNewPhone){
			url=Constant.CenterhttpsHost+"/security/bindMobile.do";
		}else{
			url=Constant.CenterhttpsHost+"/verificationController/verifyMobileCode.do";
		}
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("phoneNum", phoneNum);
		params.put("mobileCode", mobileCode);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**验证现有手机验证码(修改支付密码使用的接口)**/
	public static void verifyPayMobileCode(String mobileCode,IHttpCallback handler){
		// Sends the code without a phone number, so it is checked against the number already bound
		// to the token's account.
		String url=Constant.CenterhttpsHost+"/verificationController/verifyPayMobileCode.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("mobileCode", mobileCode);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	//*********************************************绑定手机*************************
	/**
	 * 解绑手机功能
	 * @param handler
	 */
	public static void unbindMobile(IHttpCallback handler){
		// Logged at error level as a trace of the call, not because something failed.
		Logd.e("API,unbindMobile");
		// unbindMobile and sendBindPhone use the same /account/phone path. The HTTP verb chosen
		// through doDelete or doPostJSON is what tells unbinding from binding.
		String url = Constant.httpsHost + "/account/phone";
		Map<String, Object> params = new HashMap<String, Object>(0);
		// mToken is read through the class here rather than through getInstance(). That compiles
		// only because the field is static, so both forms read the same value.
		params.put("access_token", IlongSDK.mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doDelete(url, params,handler);
	}

	/**提交手机号和验证码，绑定手机**/
	public static void sendBindPhone(String mobile,String code,IHttpCallback handler){
		String url = Constant.httpsHost + "/account/phone";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("phone", mobile);
		params.put("code", code);
		params.put("access_token", IlongSDK.mToken);
		// Like the other httpsHost calls in this section, this one goes out through doPostJSON
		// instead of the form-style doPost used for CenterhttpsHost.
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}


	/**
	 * @param mobile
	 * @param purpose Purpose enumeration type
	 * @param handler
	 */
	public static void sendPhoneCodeNew(String mobile,Purpose purpose,IHttpCallback handler){
		// String concatenation logs the enum's name, not the value sent. For bind_phone the line
		// reads "API,sendPhoneCodeNewbind_phone", while the request carries "BIND_PHONE".
		Logd.e("API,sendPhoneCodeNew"+purpose);
		String url = Constant.httpsHost + "/account/code/sms";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("phone", mobile);
		params.put("purpose", purpose.getPurposeType());
		// is_demo is always the string "0" wherever this class sends it, never a number.
		params.put("is_demo", "0");
		params.put("access_token", IlongSDK.mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}

	/**
	 * 校验手机验证码
	 * @param mobile
	 * @param code
	 * @param purpose
	 * @param handler
	 */
	public static void verifyPhoneCodeNew(String mobile,String code,Purpose purpose,IHttpCallback handler){
		Logd.e("API,verifyPhoneCodeNew"+purpose);

		// Same path as sendPhoneCodeNew, but sent through doDeleteByUrl with phone, purpose and
		// code. No access_token is added here, unlike the send call.
		String url = Constant.httpsHost + "/account/code/sms";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("phone", mobile);
		params.put("purpose", purpose.getPurposeType());
		params.put("code", code);
		HttpUtils.getInstance(IlongSDK.getActivity()).doDeleteByUrl(url,params,handler);
	}

	public static void unbindEmail(String email,String emailCode,IHttpCallback handler){
		// Both the address and the code received for it are sent, so the caller must first obtain
		// a code, for example through sendMailCode.
		String url=Constant.CenterhttpsHost+"/security/unbindEmail.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("email", email);
		params.put("emailCode", emailCode);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**
	 * Action 0 (VERIFYEMAILCODE) posts to verificationController/verifyEmailCode.do. Actions 1 and
	 * 2 (BINDNEWEMAIL, UPDATEMAIL) both post to security/bindEmail.do, so those two differ only to
	 * the caller. For example, bindEmail(UPDATEMAIL, email, code, h) lands on bindEmail.do.
	 */
	public static void bindEmail(int bindNewEmailAction,String email,String emailCode, IHttpCallback handler){
		String url="";
		if(bindNewEmailAction==VERIFYEMAILCODE) {
			url = Constant.CenterhttpsHost + "/verificationController/verifyEmailCode.do";
		}else if(bindNewEmailAction==BINDNEWEMAIL){
			url = Constant.CenterhttpsHost + "/security/bindEmail.do";
		}else if(bindNewEmailAction==UPDATEMAIL){
			url=Constant.CenterhttpsHost+"/security/bindEmail.do";
		}
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("email", email);
		params.put("emailCode", emailCode);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	public static void insertQuestion(String question,String answer,IHttpCallback handler){
		// Takes the same question and answer fields as verifyQuestion but stores them instead, at
		// insertQuestion.do.
		String url=Constant.CenterhttpsHost+"/security/insertQuestion.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("question", question);
		params.put("answer", answer);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	public static void verifyPassword(String password,IHttpCallback handler){
		// The current password is sent only here; updatePassword carries just the new one. A
		// change-password screen therefore runs this check first and then updatePassword with the
		// same token.
		String url=Constant.CenterhttpsHost+"/verificationController/verificationPassword.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		params.put("password", password);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**
	 * 修改用户密码
	 */
	public static void updatePassword(String password,IHttpCallback handler){
		String url=Constant.CenterhttpsHost+"/account/updatePassword.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		// Only the new password and the token are sent.
		params.put("password", password);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	public static void getAllQuestions(IHttpCallback handler){
		// Returns the choice list for insertQuestion, with only the token as input.
		String url=Constant.CenterhttpsHost+"/security/getAllQuestions.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**实名认证姓名身份证检测
	 * **/
	public static void getRealnameInfo(IHttpCallback handler){
		// Fetches the account's stored real-name data with just the token; bindUserCard is the
		// call that submits it.
		String url=Constant.CenterhttpsHost+"/security/getRealnameInfo.do";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("accessToken", IlongSDK.getInstance().mToken);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
	/**找回密码阶段式，发送验证码**/
	public static void sendPhoneCode(String mobile,IHttpCallback handler){
		// Step one of phone-based recovery. This overload uses the main host's versioned path and
		// sends client_id and pack_key from IlongSDK instead of a token, so it needs no session on
		// the client.
		String url = Constant.httpsHost + "/V201601/Sms/resetpwd";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("client_id", IlongSDK.getInstance().getAppId());
		params.put("pack_key", IlongSDK.getInstance().getSid());
		params.put("mobile", mobile);
		params.put("is_demo", "0");
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}

	/**找回密码阶段2，验证验证码是否正确**/
	public static void verifyPhoneCode(String mobile,String code,IHttpCallback handler){
		// Step two. The same mobile and code must be passed again to resetPasswordByPhone, because
		// nothing here remembers them between steps.
		String url = Constant.httpsHost + "/V201601/Sms/resetpwdCodeCheck";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("client_id", IlongSDK.getInstance().getAppId());
		params.put("pack_key", IlongSDK.getInstance().getSid());
		params.put("mobile", mobile);
		params.put("code", code);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}

	public static void resetPasswordByPhone(String mobile,String code,String newPassword,IHttpCallback handler){
		// Step three. Mobile, code and the new password are sent together, so a reset can be
		// resubmitted without repeating step two as long as the caller still holds the code.
		String url = Constant.httpsHost + "/V201601/User/resetpwd";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("client_id", IlongSDK.getInstance().getAppId());
		params.put("pack_key", IlongSDK.getInstance().getSid());
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("password", newPassword);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}

	/**邮箱验证，发送验证码**/
	public static void sendEMailCode(String eMailAddress,IHttpCallback handler){
		// Email recovery mirrors the phone flow: sendEMailCode, then verifyEMailCode, then
		// resetPasswordByEMail. Each step resends the address, and every step after the first also
		// resends the code.
		String url = Constant.httpsHost + "/api/sendMailCode";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("client_id", IlongSDK.getInstance().getAppId());
		params.put("pack_key", IlongSDK.getInstance().getSid());
		params.put("email", eMailAddress);
		params.put("is_demo", "0");
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}

	/**邮箱验证，验证验证码是否正确**/
	public static void verifyEMailCode(String eMailAddress,String code,IHttpCallback handler){
		String url = Constant.httpsHost + "/api/verifyMailCode";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("client_id", IlongSDK.getInstance().getAppId());
		params.put("pack_key", IlongSDK.getInstance().getSid());
		params.put("email", eMailAddress);
		params.put("code", code);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}

	/**邮箱验证forget，然后邮箱通过重置密码**/
	public static void resetPasswordByEMail(String eMailAddress,String code,String newPassword,IHttpCallback handler){
		// The final email step carries the address, the code and the new password in one request.
		String url = Constant.httpsHost + "/api/resetpwdByEmail";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("client_id", IlongSDK.getInstance().getAppId());
		params.put("pack_key", IlongSDK.getInstance().getSid());
		params.put("email", eMailAddress);
		params.put("code", code);
		params.put("password", newPassword);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}

	/**验证用户名是否存在**/
	public static void verifyUserName(String username,IHttpCallback handler){
		// Only the username and the app identifiers are sent; the answer says whether that name
		// exists.
		String url = Constant.httpsHost + "/api/verifyUsername";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("client_id", IlongSDK.getInstance().getAppId());
		params.put("pack_key", IlongSDK.getInstance().getSid());
		params.put("username", username);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}

	/**根据用户名查找密保问题**/
	public static void getQuestionByUsername(String username,IHttpCallback handler){
		// Question-based recovery starts here. The username is the only key, and later steps must
		// repeat it.
		String url = Constant.httpsHost + "/api/getQuestionByUsername";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("client_id", IlongSDK.getInstance().getAppId());
		params.put("pack_key", IlongSDK.getInstance().getSid());
		params.put("username", username);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}

	/**验证密保答案**/
	public static void verifyQuestionAnswer(String username,String answer,IHttpCallback handler){
		// Sends only username and answer, without the question text, so the answer is checked
		// against whatever question is stored for that user.
		String url = Constant.httpsHost + "/api/verifyQuestionAnswer";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("client_id", IlongSDK.getInstance().getAppId());
		params.put("pack_key", IlongSDK.getInstance().getSid());
		params.put("username", username);
		params.put("answer", answer);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}

	/**通过密保答案重置密码**/
	public static void resetPasswordByQuestion(String username,String answer,String newPassword,IHttpCallback handler){
		// Repeats username and answer along with the new password, the same repetition pattern as
		// the phone and email resets.
		String url = Constant.httpsHost + "/api/resetpwdByquestion";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("client_id", IlongSDK.getInstance().getAppId());
		params.put("pack_key", IlongSDK.getInstance().getSid());
		params.put("username", username);
		params.put("answer", answer);
		params.put("password", newPassword);
		HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, handler);
	}
	/**客服auth token
	 * */
	public static void registerKF(String appid,String playerid,String nick,String gameid,String serverid,String sign,
								  String channelUserId,String device,String extra,IHttpCallback handler){
		// The only request in the class aimed outside both Constant hosts. Its absolute URL is
		// fixed here.
		String url="https://kf.service.example/Auth/register";
		Map<String, Object> params = new HashMap<String, Object>(0);
		params.put("appid", appid);
		// channel and language are fixed literals, not taken from the arguments.
		params.put("channel", "ly");
		params.put("playerid", playerid);
		params.put("nick", nick);
		params.put("gameid", gameid);
		params.put("serverid", serverid);
		// The timestamp is in milliseconds since the epoch at send time, boxed to Long. sign is
		// passed through unchanged and is not computed by this method.
		params.put("timeStamp", System.currentTimeMillis());
		params.put("sign", sign);
		params.put("language", "zh-c");
		params.put("channelUserId",channelUserId);
		params.put("device", device);
		//sdkVersion
		params.put("version", "1.1.1.20170526_alpha");
		params.put("system", "android");
		params.put("extra", extra);

		// Sent with form-style doPost like the CenterhttpsHost calls, not doPostJSON.
		HttpUtils.getInstance(IlongSDK.getActivity()).doPost(url, params, handler);
	}
}
