/*
 * Validates registration input and builds the auto-login request. Each check shows one message and
 * returns false at the first failure, so only one message appears per attempt. Phone registration
 * needs a phone, a code and a password. User-name registration needs a name and a password. For
 * auto-login, the stored name decides the endpoint: a name containing "@" uses the email session
 * call, and any other name uses the quick-login call. The endpoint address goes back in the same
 * map as the form fields.
 */
package com.beltevik.sdk.ac.login;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.tools.ToastUtils;
import com.beltevik.sdk.tools.http.Constant;
import com.weltazo.tool.DeviceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录验证
 */
public class Login {
    /**
     * 手机注册参数验证
     */
    public static boolean verifyRegparamPhone(Context context, String password,
                                              String phone, String vcode) {
        // The phone must be exactly 11 characters and start with "1". The characters after the
        // first are not checked for being digits.
        if (phone == null || phone.isEmpty() || phone.length() != 11
                || !phone.startsWith("1")) {
            ToastUtils.show(context, R.string.text_input_phone_length11);
            return false;
        }
        // The code may be 4 to 8 characters long, both ends included. For example, "123" fails and
        // "12345678" passes.
        if (vcode == null || vcode.isEmpty() || vcode.length() < 4
                || vcode.length() > 8) {
            ToastUtils.show(context, TextInfo.Common_Code_Error);
            return false;
        }

        // The password check runs only after the phone and the code pass. Too short and too long
        // show the same message.
        if (password == null || password.isEmpty()) {
            ToastUtils.show(context, R.string.text_input_pwd);
            return false;
        } else if (password.length() < 6) {
            ToastUtils.show(context, R.string.pwd_length_tips);
            return false;
        } else if (password.length() > 16) {
            ToastUtils.show(context, R.string.pwd_length_tips);
            return false;
        }
        return true;
    }

    public static boolean verifyRegParamUserName(Context context,
                                                 String userName, String pwd) {
        // Length is checked first, so the rules below can assume at least 6 characters. For
        // example, "ab_12" fails here.
        if (userName.length() < 6 || userName.length() > 16) {
            Toast.makeText(context, R.string.center_tip_intput_err,
                    Toast.LENGTH_LONG).show();
            return false;
        }
        Pattern charPat = Pattern.compile("^[A-Za-z]+$");
        // The first character must be a letter. The length check above guarantees it exists.
        Matcher charMat = charPat.matcher(userName.substring(0, 1));
        if (!charMat.matches()) {
            Toast.makeText(context, R.string.center_tip_intput_err,
                    Toast.LENGTH_LONG).show();
            return false;
        }
        // The whole name may hold only letters, digits and underscores. For example, "a_1234"
        // passes, while "1abcde" already failed the first-letter check.
        Pattern pat = Pattern.compile("^[0-9a-zA-Z_]+$");
        Matcher mat = pat.matcher(userName);
        if (!mat.matches()) {
            Toast.makeText(context, R.string.center_tip_intput_err,
                    Toast.LENGTH_LONG).show();
            return false;
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            Toast.makeText(context, R.string.pwd_length_tips,
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 自动登录参数 参数model
     */
    public static Map<String, Object> loginUrl(Activity activity,
                                               HashMap<String, String> record) {
        // The record supplies USERNAME, PWD and, for quick login, CONTENT.
        String name = record.get("USERNAME");
        String pwd = record.get("PWD");
        String url;
        Map<String, Object> map = new HashMap<String, Object>(0);
        // Email login sends clientId, email and password. Quick login sends the signature and
        // device details instead of the password.
        if (name.contains("@")) {
            url = Constant.httpsHost + "/account/user/session";
            map.put("clientId", IlongSDK.getInstance().getAppId());
            map.put("email", name);
            map.put("password", pwd);
        } else {
            // 快速登录
            url = Constant.httpsHost + "/Api/Oauth/quickLogin";
            map.put("client_id", IlongSDK.getInstance().getAppId());
            // The stored CONTENT value is sent as the signature.
            map.put("sign", record.get("CONTENT"));
            map.put("pack_key", IlongSDK.getInstance().getSid());
            map.put("os", "android");
            map.put("os_version", DeviceUtil.getVersionCode(activity));
            map.put("manufacturer",DeviceUtil.getPhoneManufacturer());//制造商
            map.put("brand",DeviceUtil.getPhoneBrand());//品牌
            map.put("imei", DeviceUtil.getIMEI(activity));
            map.put("sdk_version_code", "4.4.5");
        }

        // The endpoint travels under the key "url", next to the form fields.
        map.put("url", url);
        return map;
    }
}
