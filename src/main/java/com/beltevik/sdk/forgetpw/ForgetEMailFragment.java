/*
 * Runs the email branch of password recovery. The send button checks the typed address, disables
 * itself, shows a progress dialog and asks the server to mail a code. After a successful send, a
 * 60-second TimeCount keeps the button disabled and shows the seconds left. The next button checks
 * the address and code, verifies them with the server, and on success opens SetNewPasswordFragment
 * with that address and code. The title and back icon belong to the parent ForgetPasswordActivity:
 * they are set in onResume and restored in onDestroyView, which also cancels any running
 * countdown.
 */
package com.beltevik.sdk.forgetpw;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.BaseUtil;
import com.weltazo.tool.DeviceUtil;

import java.io.IOException;

public class ForgetEMailFragment extends BaseFragment {
    private Context context;
    private EditText emailAddressEt;
    private EditText emailCodeEt;
    private TextView emailSendCodeTv, emailNextTv;
    /**
     * Address read at the latest tap on either button. sendCode and clickSure read this field, so
     * they always use the value that has just passed validation.
     */
    private String emailStr = "";
    private String codeStr;
    /**
     * Stays null until a send succeeds, which is why onDestroyView checks it before cancelling.
     */
    private TimeCount mTimeCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_forget_mail, container, false);
        context = mActivity;
        initView(view);
        initClick();
        return view;
    }


    private void initView(View view) {
        emailAddressEt = (EditText) view.findViewById(R.id.forget_email_address_et);
        emailCodeEt = (EditText) view.findViewById(R.id.forget_email_code_et);
        emailSendCodeTv = (TextView) view.findViewById(R.id.forget_email_send_code_tv);
        emailNextTv = (TextView) view.findViewById(R.id.forget_email_next_tv);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mActivity, 45));
        if (DeviceUtil.isScreenOrientationPortrait(mActivity)) {
            params.setMargins(DeviceUtil.dip2px(mActivity, 15), DeviceUtil.dip2px(mActivity, 50), DeviceUtil.dip2px(mActivity, 15f), 0);
        } else {
            params.setMargins(DeviceUtil.dip2px(mActivity, 15), DeviceUtil.dip2px(mActivity, 15f), DeviceUtil.dip2px(mActivity, 15), 0);
        }
    }

    @Override
    public void setBackIconVisible(boolean isVisible) {
        ForgetPasswordActivity parentActivity = (ForgetPasswordActivity) mActivity;
        parentActivity.setBackIconVisible(isVisible);
    }

    public void setMainTitle(int resId) {
        ForgetPasswordActivity parentActivity = (ForgetPasswordActivity) mActivity;
        parentActivity.setHomeTitle(resId);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the title and back icon come back when this screen returns to
        // the front.
        setMainTitle(R.string.forget_password_email_title);
        setBackIconVisible(true);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Puts the activity's title bar back to the list screen's state before this view goes
        // away.
        setMainTitle(R.string.forget_password_title);
        setBackIconVisible(false);
        if (mTimeCount != null) {
            // Cancelling stops onTick and onFinish from writing to the button of a view that is
            // being destroyed.
            mTimeCount.cancel();
        }
        super.onDestroyView();
    }

    private void initClick() {
        emailSendCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means an entry of only spaces counts as empty and gets the "input mail"
                // tip.
                emailStr = emailAddressEt.getText().toString().trim();
                if (TextUtils.isEmpty(emailStr)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_mail);
                    return;
                }
                if (!BaseUtil.emailValidation(emailStr)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_mail_form_wrong);
                    return;
                }

                // The button is disabled before the request so a second tap cannot send a second
                // request. Every callback path in sendCode either re-enables it or hands it to the
                // countdown.
                setBtnCodeEdit(false, false);
                LoadingDialogHelper.startProgressDialog(mActivity);

                sendCode();
            }
        });
        emailNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailStr = emailAddressEt.getText().toString().trim();
                // getText().toString() never gives null, so codeStr.isEmpty() below is safe to
                // call.
                codeStr = emailCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(emailStr)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_mail);
                    return;
                }
                if (!BaseUtil.emailValidation(emailStr)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_mail_form_wrong);
                    return;
                }

                if (codeStr.isEmpty()) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone_code);
                    return;
                }
                clickSure();
            }
        });
    }

    /**
     * false greys out and disables the button. true re-enables it with either the "send again" or
     * the plain "send code" label. Both re-enable calls in this file pass againSend false.
     */
    private void setBtnCodeEdit(boolean isEditable, boolean againSend) {
        try {
            if (isEditable) {
                if (againSend) {
                    emailSendCodeTv.setText(R.string.center_safe_setting_code_again);
                } else {
                    emailSendCodeTv.setText(R.string.pwd_forget_send_code);
                }
                emailSendCodeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.ilong_center_orange_btn_bg));
                emailSendCodeTv.setEnabled(true);
            } else {
                emailSendCodeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.ilong_center_phone_code));
                emailSendCodeTv.setEnabled(false);
                emailSendCodeTv.setFocusable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendCode() {
        LySdkUserApi.sendEMailCode(emailStr, new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                if (NetworkUtils.isReturnSuc(mActivity, result)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_suc);
                    // Sixty seconds counted in one-second steps. On success the button is not
                    // re-enabled here; the countdown keeps it disabled until onFinish.
                    startCaptureTimeCount(mActivity.getApplicationContext(), 60000L, 1000L, emailSendCodeTv);
                } else {
                    // A server-side refusal re-enables the button at once, so the user can correct
                    // the address and try again.
                    setBtnCodeEdit(true, false);
                }
                // The dialog started in the click handler is stopped on both the success and the
                // failure branch.
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                setBtnCodeEdit(true, false);
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    private void clickSure() {
        LySdkUserApi.verifyEMailCode(emailStr, codeStr, new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                if (NetworkUtils.isReturnSuc(mActivity, result)) {
                    // The current page is left first, then the new-password page is pushed and
                    // given its data. The title is set last, so it reflects the new page.
                    backPage();
                    SetNewPasswordFragment setNewPwFragment = new SetNewPasswordFragment();
                    jumpNextFragment(setNewPwFragment, SetNewPasswordFragment.class.getName());
                    // Mode 2 goes with the email address and the verified code, so the next page
                    // can submit the reset for this account.
                    setNewPwFragment.setResetData(2, emailStr, codeStr);
                    setMainTitle(R.string.forget_set_new_pw_title);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A failed check says so, as the security-question check does.
                ToastTool.showShortToast(mActivity, R.string.center_tip_verify_fail);
            }
        });
    }

//邮箱发送验证码倒计时
    private void startCaptureTimeCount(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        // The application context is used only to look up the disabled drawable, here and inside
        // TimeCount.
        textView.setEnabled(false);
        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ilong_center_phone_code));
        // Each successful send builds a fresh timer and stores it in mTimeCount, the one that
        // onDestroyView cancels.
        mTimeCount = new TimeCount(context, millisInFuture, countDownInterval, textView);
        mTimeCount.start();
    }

    /**
     * Drives the send button's label while the resend lock is active and restores the button when
     * the time runs out.
     */
    class TimeCount extends CountDownTimer {
        TextView textView;
        private Context mContext;

        public TimeCount(Context context, long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
            mContext = context;
        }

        @Override
        public void onFinish() {
            // The restored label comes from TextInfo.Text_Request, not from the string resources
            // that setBtnCodeEdit uses.
            textView.setText(TextInfo.Text_Request);
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ilong_center_orange_btn_bg));
            textView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 42500 ms left shows as "42 s", and anything
            // under 1000 ms shows "0 s".
            textView.setText(millisUntilFinished / 1000 + " s");
        }
    }
}
