/*
 * Maps a user-center response to TextInfo text in two passes: first by the message phrase, then by
 * the code. The code pass always runs after the phrase pass, so a matching code overrides any
 * phrase mapping. When neither matches, the server message is returned unchanged.
 */
package com.beltevik.sdk.language;

/**
 * Translates user-center responses into TextInfo texts. Unlike ErrorMsg.parseError, it never shows
 * a toast and never logs out.
 */
public class MsgUserCenter {
    /**
     * Several values mean something different here than in ErrorMsg: 104 is an old-password error
     * rather than an API error, 107 a code error, and 311 an existing email rather than an
     * existing mobile.
     */
    private static final int TYPE_OLD_PWD_ERROR = 104;
    private static final int TYPE_USER_NAME_ERROR = 106;

    private static final int TYPE_PHONE_SMS_ERROR = 108;

    private static final int TYPE_PAY_PWD_ERROR = 111;
    private static final int TYPE_ANSWER_ERROR = 114;

    private static final int TYPE_USER_EXIST = 115;
    private static final int TYPE_SMS_ERROR = 312;

    private static final int TYPE_SMS_TIME = 313;
    private static final int TYPE_EMAIL_CODE = 319;
    private static final int TYPE_EMAIL_EXIST = 311;
    private static final int TYPE_EMAIL_CODE_ERROR = 110;
    private static final int TYPE_EMAIL_CODE_ERROR_VERIFY = 107;
    private static final int TYPE_ANSWER_NULL = 424;
    private static final int TYPE_QUESTION_ANSWER_ERROR = 425;

    /**
     * msg must not be null, because the String switch throws NullPointerException on null.
     */
    public static String parse(String msg, int code) {
        switch (msg) {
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

            case "no this user":
                msg = TextInfo.Error_User_Not_Exist;
                break;
            case "mobile not exists":
                msg = TextInfo.Error_Phone_Not_Exist;
                break;
            case "email not exists":
                msg = TextInfo.Error_Email_Not_Exist;
                break;
            case "smscode error":
                msg = TextInfo.Common_Code_Error;
                break;
            case "send interval error":
                msg = TextInfo.Error_SMS_Code_Send;
                break;
        }

        // Overrides the phrase result: e.g. "mobile exists" with code 311 returns
        // Error_Email_Exist, not Error_Phone_Exist.
        switch (code) {
            case (TYPE_OLD_PWD_ERROR):
                msg = TextInfo.Common_Old_Pwd_Error;
                break;
            case TYPE_USER_NAME_ERROR:
                msg = TextInfo.Common_User_Name_Error;
                break;
            case TYPE_USER_EXIST:
                msg = TextInfo.Common_User_Exist;
                break;
            case TYPE_PAY_PWD_ERROR:
                msg = TextInfo.Pay_Pwd_Error;
                break;
            case TYPE_ANSWER_ERROR:
                msg = TextInfo.Common_Secret_Answer;
                break;
            case (TYPE_EMAIL_EXIST):
                msg = TextInfo.Error_Email_Exist;
                break;

            case TYPE_EMAIL_CODE_ERROR_VERIFY:
                msg = TextInfo.Common_Code_Error;
                break;
            case TYPE_PHONE_SMS_ERROR:
                msg = TextInfo.Common_Code_Error;
                break;

            // Codes 107, 108, 110, 312 and 319 all give the same generic code-error text.
            case TYPE_EMAIL_CODE:
                msg = TextInfo.Common_Code_Error;
                break;

            case TYPE_SMS_ERROR:
                msg = TextInfo.Common_Code_Error;
                break;
            case TYPE_EMAIL_CODE_ERROR:
                msg = TextInfo.Common_Code_Error;
                break;
            case TYPE_ANSWER_NULL:
                msg = TextInfo.Common_Secret_Null;
                break;
            case TYPE_QUESTION_ANSWER_ERROR:
                msg = TextInfo.Common_Question_Answer_Error;
                break;


            case TYPE_SMS_TIME://发送短信验证时间间隔未到
                msg = TextInfo.Error_SMS_Code_Send;
                break;


        }
        // Returns the phrase mapping if only the phrase matched, or the raw message if nothing
        // matched: e.g. ("foo", 999) returns "foo".
        return msg;
    }
}
