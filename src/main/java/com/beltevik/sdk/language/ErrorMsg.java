/*
 * Turns a server error code and message into a user-facing TextInfo text, shows it as a toast and
 * returns it. The message text is matched first against a fixed set of phrases; only when none
 * matches is the numeric code mapped. Codes and phrases that match nothing leave the server text
 * unchanged. The codes for session, token and code errors also log the user out through IlongSDK,
 * so this call can have side effects beyond the toast. The public constants let callers compare
 * response codes without repeating the numbers.
 */
package com.beltevik.sdk.language;

import com.weltazo.tool.Logd;
import com.beltevik.sdk.IlongSDK;

public class ErrorMsg {
    private static final int ERRNO_SUCCESS = 200;
    private static final int ERRNO_PARAM = 100;

    /**
     * Only this and a few other codes are public for outside comparison; the rest are used only
     * inside parseError.
     */
    public static final int ERRNO_SIGN = 101;
    private static final int ERRNO_UNKNOWN = 102;
    private static final int ERRNO_KEY_ERROR = 103;
    private static final int ERRNO_API_ERROR = 104;


    /* 用户错误 */
    private static final int ERRNO_NO_USER = 300;
    /**
     * Codes in the 300 range are account and verification errors, and codes in the 400 range are
     * order and payment errors.
     */
    private static final int ERRNO_PASSWORD_ERROR = 301;
    private static final int ERRNO_NO_ACTIVATE = 302;

    public static final int ERRNO_SESSION_ERROR = 303;
    public static final int ERRNO_SESSION_EXPIRED = 304;
    private static final int ERRNO_USER_EXIST = 305;
    private static final int ERRNO_USER_INVALID = 306;
    private static final int ERRNO_CODE_ERROR = 307;
    private static final int ERRNO_CODE_EXPIRED = 308;
    private static final int ERRNO_TOKEN_ERROR = 309;
    private static final int ERRNO_TOKEN_EXPIRED = 310;
    public static final int ERRNO_MOBILE_EXISTS = 311;

    private static final int ERRNO_CODE_ERROR_315 = 315;


    private static final int API_ERR_GAME = 105;
    private static final int API_ERR_USERNAME = 106;
    public static final int API_ERR_SMS = 107;
    private static final int API_ERR_ORDER_VISITOR = 402;
    private static final int API_ERR_NO_PAY_PASSWORD = 316;

    private static final int API_ERR_SERVER = 500;

    // 支付过程中的错误
    /* 余额不足 */
    private static final int ERRNO_NO_MONEY = 411;
    private static final int ERRNO_COUPON_ERROR = 314;
    private static final int API_ERR_ORDER_PAYED = 423;
    private static final int API_ERR_PAY_GET_NO = 412;
    private static final int API_ERR_PAY_METHOD = 413;


    /* 支付密码错误 */

    private static final int ERRNO_PAY_PWD = 410;
    private static final int ERRNO_ORDER_INFO_MATCH = 421;
    private static final int ERRNO_ORDER_NO = 420;
    private static final int ERRNO_ORDER_ERROR = 401;

    private static final int ERRNO_ORDER_UNPAYED = 422;

    private static final int ERRNO_RENAME_ACCOUNT_ALREADY_EXIST = 501;
    private static final int ERRNO_USER_NOT_LOGGED_IN = 100001;

    private static final int ERRNO_SMS_FREQUENTLY = 313;
    public static final int ERRNO_SMSCODE_ERROR = 312;

    private static final int ERRNO_EMAIL_NOT_EXIST = 320;


    /**
     * errinfo must not be null, because a switch on a null String throws NullPointerException. The
     * returned value is the same text that was toasted, or the raw errinfo when nothing matched.
     */
    public static String parseError(int code, String errinfo){
        String msg = errinfo;
        boolean messageKnown = true;

        // A matching phrase wins over the code: e.g. code 300 with "mobile exists" yields
        // Error_Phone_Exist, not the user-not-exist text.
        switch (errinfo) {
            case ("verification code timeout"):
                msg = TextInfo.Common_Code_Error;
                break;
            case ("verification password error"):
                msg = TextInfo.Error_Pwd;
                break;
            case ("mobile exists"):
                msg = TextInfo.Error_Phone_Exist;
                break;
            case ("email exists"):
                msg = TextInfo.Error_Email_Exist;
                break;
            case ("verification code error")://短信验证码不正确
                msg = TextInfo.Common_Code_Error;
                break;
            case ("binding mobile error"):
                msg = TextInfo.Common_Code_Error;
                break;
            case ("binding email error"):
                msg = TextInfo.Common_Code_Error;
                break;
            // Any other phrase lets the code decide in the second switch.
            default://无错误定义，根据code继续进行
                messageKnown = false;
                break;
        }

        if (!messageKnown) {
            switch (code) {
                case ERRNO_PARAM:
                    msg = TextInfo.Error_Param;
                    break;

                case ERRNO_SIGN:
                    msg = TextInfo.Common_Sign_Error;
                    break;
                case ERRNO_UNKNOWN:
                    msg = TextInfo.Common_Unknown_Error;
                    break;
                case ERRNO_KEY_ERROR:
                    msg = TextInfo.Common_Appkey_Error;
                    break;
                case ERRNO_API_ERROR:
                    msg = TextInfo.Common_Api_Error;
                    break;
                case API_ERR_GAME:
                    msg = TextInfo.Common_Appid_Error;
                    break;
                case API_ERR_SMS:
                    msg = TextInfo.Error_SMS_Code_Send;
                    break;

                case ERRNO_NO_USER:
                    msg = TextInfo.Common_User_Not_Exist;
                    break;
                case (ERRNO_USER_EXIST):
                    msg = TextInfo.Common_User_Exist;
                    break;
                case ERRNO_USER_INVALID:
                    msg = TextInfo.Common_User_Not_Valid;
                    break;
                case ERRNO_PASSWORD_ERROR:
                    msg = TextInfo.Common_Login_User_Pwd;
                    break;

                case ERRNO_NO_ACTIVATE:
                    msg = TextInfo.Common_User_Exist_Not_Valid;
                    break;

                // All six codes share one branch: 307, 308, 303, 304, 309 and 310 each give the
                // logout text and end the session, so an expired SMS code (308) also logs the user
                // out.
                case ERRNO_CODE_ERROR:
                case ERRNO_CODE_EXPIRED:
                case ERRNO_SESSION_ERROR:
                case ERRNO_SESSION_EXPIRED:
                case ERRNO_TOKEN_ERROR:
                case ERRNO_TOKEN_EXPIRED:
                    msg = TextInfo.Common_User_Logout;

                    IlongSDK.getInstance().logout();
                    break;

                case ERRNO_SMSCODE_ERROR:
                    msg = TextInfo.Common_Code_Error;
                    break;
                // Success only logs the code and keeps msg as the server text, so whether a toast
                // appears depends on that text in the final check.
                case ERRNO_SUCCESS:
                    Logd.d("parseError", code + "..");
                    break;

                case ERRNO_MOBILE_EXISTS:
                    msg = TextInfo.Error_Phone_Exist;
                    break;


                case ERRNO_NO_MONEY:
                    msg = TextInfo.Common_Balance_Error;
                    break;

                case ERRNO_COUPON_ERROR:
                    msg = TextInfo.Common_Coupon_Error;
                    break;
                case API_ERR_PAY_GET_NO:
                    msg = TextInfo.Common_Pay_Order_Id;
                    break;
                case API_ERR_PAY_METHOD:
                    msg = TextInfo.Common_Pay_Type;
                    break;
                case API_ERR_ORDER_PAYED:
                    msg = TextInfo.Common_Pay_End;
                    break;

                case ERRNO_PAY_PWD:
                    msg = TextInfo.Common_Pay_Pwd_Error;
                    break;
                case ERRNO_ORDER_INFO_MATCH:
                    msg = TextInfo.Common_Order_Data_Error;
                    break;
                case ERRNO_ORDER_NO:
                    msg = TextInfo.Common_Order_Not_Exist;
                    break;
                case ERRNO_ORDER_ERROR:
                    msg = TextInfo.Common_Order_Error;
                    break;
                case ERRNO_ORDER_UNPAYED:
                    msg = TextInfo.Common_Order_Payment_Error;
                    break;
                case API_ERR_NO_PAY_PASSWORD:
                    msg = TextInfo.Common_Pay_Pwd_Null;
                    break;
                case API_ERR_ORDER_VISITOR:
                    msg = TextInfo.Common_Pay_Guest;
                    break;
                case ERRNO_RENAME_ACCOUNT_ALREADY_EXIST:
                    msg = TextInfo.Common_Guest_Upgrade_End;
                    break;
                // 106 shows the same not-valid text as 306, and 107 and 313 both show the SMS-send
                // text.
                case API_ERR_USERNAME:
                    msg = TextInfo.Common_User_Not_Valid;
                    break;
                case API_ERR_SERVER:
                    msg = TextInfo.Common_Server_Error;
                    break;
                // For 315, a message mentioning "paypassword" is kept verbatim; any other message
                // becomes the generic code-error text.
                case ERRNO_CODE_ERROR_315:
                    if (!errinfo.contains("paypassword"))
                        msg = TextInfo.Common_Code_Error;
                    break;

                case ERRNO_EMAIL_NOT_EXIST:
                    msg = TextInfo.Error_Email_Not_Exist;
                    break;


                // This code has six digits, unlike the three-digit codes above; any code not
                // listed, e.g. 999 with "xyz", leaves msg as "xyz".
                case ERRNO_USER_NOT_LOGGED_IN://没有登录
                    msg = TextInfo.Common_User_Not_Login;
                    break;

                case ERRNO_SMS_FREQUENTLY:
                    msg = TextInfo.Error_SMS_Code_Send;
                    break;


            }
        }


        // Blank text and the exact text "success" are not toasted: a 200 response with "success"
        // shows nothing, while a 200 response with other text is toasted as is.
        if (msg != null && msg.length() > 0 && !msg.equals("success"))
            IlongSDK.showToast(msg);
        return msg;
    }
}
