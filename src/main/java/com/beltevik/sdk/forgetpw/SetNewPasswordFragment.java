/*
 * Drives the last step of a password reset, where the user enters and confirms a new password. The
 * host must call setResetData first to supply the reset mode, the identifier and the code or
 * answer. A click on the confirm button validates the two fields, opens a progress dialog and
 * sends one of three LySdkUserApi reset requests, chosen by resetType. Each response callback
 * stops the dialog and passes the raw result to handleResetResult, which finishes the host
 * activity on errno 200 and calls backPage otherwise. The host must be a ForgetPasswordActivity,
 * because the title and back-icon methods cast mActivity to it.
 */
package com.beltevik.sdk.forgetpw;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.tools.ToastUtils;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.weltazo.tool.DeviceUtil;

import java.io.IOException;

import org.json.JSONObject;

public class SetNewPasswordFragment extends BaseFragment {

    /**
     * Both strings are set only by setResetData; if it is never called, the empty defaults are
     * what the request sends.
     */
    private String phoneOrEMailOrUNameStr = "";
    private String codeOrAnswerStr = "";
    /**
     * 1 selects the phone request, 2 email and 3 security question; any other value, including the
     * default 0, matches no case in the click handler, so no request is sent.
     */
    private int resetType;
    private EditText setNewPwEt, confirmPwEt;
    private String setNewPw, confirmPw;
    private TextView setNewSureTv;
    /**
     * Copied from mActivity in onCreateView, so it is null before the view is created; the click
     * handler uses it only for the length toasts.
     */
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_forget_set_new, container, false);

        context = mActivity;

        initView(view);
        initData();
        initClick();
        return view;
    }

    private void initView(View view) {
        setNewPwEt = (EditText) view.findViewById(R.id.forget_set_new_pw_et);
        confirmPwEt = (EditText) view.findViewById(R.id.forget_confirm_pw_et);
        setNewSureTv = (TextView) view.findViewById(R.id.forget_set_new_sure_tv);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mActivity, 45f));

        // Builds 45dp-high params with 15dp side margins; the top margin is 50dp in portrait and
        // 15dp in landscape.
        if (DeviceUtil.isScreenOrientationPortrait(mActivity)) {
            lp.setMargins(DeviceUtil.dip2px(mActivity, 15f), DeviceUtil.dip2px(mActivity, 50f),
                    DeviceUtil.dip2px(mActivity, 15f), 0);
        } else {
            lp.setMargins(DeviceUtil.dip2px(mActivity, 15f), DeviceUtil.dip2px(mActivity, 15f),
                    DeviceUtil.dip2px(mActivity, 15f), 0);
        }
    }

    @Override
    public void setBackIconVisible(boolean isVisible) {
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        ForgetPasswordActivity activity = (ForgetPasswordActivity) mActivity;
        activity.setBackIconVisible(isVisible);
    }

    public void setMainTitle(int resourcesId) {
        ForgetPasswordActivity activity = (ForgetPasswordActivity) mActivity;
        activity.setHomeTitle(resourcesId);
    }

    @Override
    public void onResume() {
        // Set before super on every resume; onDestroyView puts back the general forget-password
        // title, so the host title follows whichever page is showing.
        setMainTitle(R.string.forget_set_new_pw_title);
        setBackIconVisible(true);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        setMainTitle(R.string.forget_password_title);
        super.onDestroyView();
    }

    private void initClick() {
        setNewSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input of only spaces counts as empty, and the
                // trimmed password is the one sent to the server.
                setNewPw = setNewPwEt.getText().toString().trim();
                confirmPw = confirmPwEt.getText().toString().trim();

                // Checks run in order and only the first failure is toasted: e.g. "abc" in both
                // fields passes the match check but fails the minimum of 6; lengths 6 to 16
                // inclusive are accepted.
                if (TextUtils.isEmpty(setNewPw)) {
                    ToastTool.showShortToast(mActivity, R.string.forget_set_new_pw_hint);
                } else if (TextUtils.isEmpty(confirmPw)) {
                    ToastTool.showShortToast(mActivity, R.string.forget_set_new_pw_hint2);
                } else if (!setNewPw.equals(confirmPw)) {
                    ToastTool.showShortToast(mActivity, R.string.forget_set_new_pw_hint3);
                } else if (setNewPw.length() < 6) {
                    ToastUtils.show(context, R.string.pwd_length_tips);
                } else if (setNewPw.length() > 16) {
                    ToastUtils.show(context, R.string.pwd_length_tips);
                } else {
                    // Started before the request; both onResponse and onFail of every request stop
                    // it again.
                    LoadingDialogHelper.startProgressDialog(mActivity);
                    switch (resetType) {
                        case 1:
                            httpSetNewPasswordByPhone();
                            break;
                        case 2:
                            httpSetNewPasswordByEMail();
                            break;
                        case 3:
                            httpSetNewPasswordByQuestion();
                            break;
                    }
                }
            }
        });
    }

    private void initData() {

    }

    /**
     * Values are read when the button is clicked, so this must run before the user submits;
     * resetStr is the phone, email or user name, depending on resetType.
     */
    public void setResetData(int resetType, String resetStr, String codeOrAnswerStr) {
        this.resetType = resetType;
        this.phoneOrEMailOrUNameStr = resetStr;
        this.codeOrAnswerStr = codeOrAnswerStr;
    }

    /**
     * A non-JSON result or a missing errno throws and is caught here, so the page stays and no
     * navigation happens; any errno other than 200 calls backPage.
     */
    private void handleResetResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int errno = json.getInt("errno");
            if (errno == 200) {
                getActivity().finish();
            } else {
                backPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据手机找回密码
     */
    private void httpSetNewPasswordByPhone() {
        // Sends the identifier, the SMS code and the validated new password.
        LySdkUserApi.resetPasswordByPhone(phoneOrEMailOrUNameStr, codeOrAnswerStr, setNewPw, new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                // The raw server response is logged at error level under the tag "tag".
                Log.e("tag", result);
                if (NetworkUtils.isReturnSuc(mActivity, result)) {
                    // The success toast depends on NetworkUtils.isReturnSuc. Navigation is decided
                    // separately by handleResetResult from errno.
                    ToastTool.showShortToast(mActivity, R.string.forget_set_new_pw_success);
                }
                // The dialog is stopped before handleResetResult, which may finish the activity.
                LoadingDialogHelper.stopProgressDialog();
                handleResetResult(result);
            }

            @Override
            public void onFail(IOException e) {
                // A transport failure only toasts and closes the dialog; handleResetResult is not
                // called, so the user stays on this page and can retry.
                ToastTool.showShortToast(mActivity, R.string.forget_set_new_pw_fail);
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * 根据邮箱找回密码
     */
    private void httpSetNewPasswordByEMail() {
        // Same flow as the phone path, with the email verification code in codeOrAnswerStr.
        LySdkUserApi.resetPasswordByEMail(phoneOrEMailOrUNameStr, codeOrAnswerStr, setNewPw, new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                Log.e("tag", result);
                if (NetworkUtils.isReturnSuc(mActivity, result)) {
                    ToastTool.showShortToast(mActivity, R.string.forget_set_new_pw_success);
                }
                LoadingDialogHelper.stopProgressDialog();
                handleResetResult(result);
            }

            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.forget_set_new_pw_fail);
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * 根据密保问题找回密码
     */
    private void httpSetNewPasswordByQuestion() {
        // Here codeOrAnswerStr carries the security-question answer rather than a code.
        LySdkUserApi.resetPasswordByQuestion(phoneOrEMailOrUNameStr, codeOrAnswerStr, setNewPw, new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                Log.e("tag", result);
                if (NetworkUtils.isReturnSuc(mActivity, result)) {
                    ToastTool.showShortToast(mActivity, R.string.forget_set_new_pw_success);
                }
                LoadingDialogHelper.stopProgressDialog();
                handleResetResult(result);
            }

            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.forget_set_new_pw_fail);
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    private void backAllPage() {
        FragmentManager fm = mActivity.getFragmentManager();
        int currentPageCount = fm.getBackStackEntryCount();
        // The count is read again after each immediate pop, so the loop ends only when the back
        // stack is empty.
        while (currentPageCount > 0) {
            fm.popBackStackImmediate();
            currentPageCount = fm.getBackStackEntryCount();
        }
    }
}
