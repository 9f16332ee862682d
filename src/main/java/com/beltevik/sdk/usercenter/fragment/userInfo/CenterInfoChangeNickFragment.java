/*
 * Lets the user edit a nickname in the user center. sendData seeds strName before the view exists,
 * initView shows it in an input capped at 16 characters, and the save button either rejects blank
 * input or passes the text to LySdkUserApi.saveNickName. A reply that NetworkUtils.isReturnSuc
 * accepts leads to the caller's callback, a success toast, backPage and a title reset, while an
 * IOException only shows a failure toast. The screen title is set in initView and onResume and set
 * back to the user-info title in onDestroyView.
 */
package com.beltevik.sdk.usercenter.fragment.userInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.i.ILongNomalCallback;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.util.BaseUtil;
import com.weltazo.tool.Logd;

import java.io.IOException;

/**
 * description：修改用户昵称
 */
@SuppressLint("ValidFragment")
public class CenterInfoChangeNickFragment extends BaseFragment {
    private EditText etName; // 填写新昵称的输入框
    private TextView tvBtnSave; // 保存按钮

    private Context context;
    private ILongNomalCallback mILongNomalCallback;
    /**
     * Starts empty so initView has non-null text to show when sendData was never called; sendData
     * may replace it, and the save click replaces it again with the raw input.
     */
    private String strName = "";

    @SuppressLint("ValidFragment")
    public CenterInfoChangeNickFragment(ILongNomalCallback cb) {
        mILongNomalCallback = cb;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_center_info_change_nick, container, false);
        context = mActivity;
        // initView must run before initClick, because the listener is attached to the save button
        // that initView looks up.
        initView(view);
        initData();
        initClick();
        return view;
    }

    private void initView(View view) {
        UserCenterActivity activity = ((UserCenterActivity) mActivity);
        activity.setHomeTitle(R.string.center_userinfo_nick_title);
        etName = (EditText) view.findViewById(R.id.change_usernick_et);
        tvBtnSave = (TextView) view.findViewById(R.id.change_usernick_save_btn);
        // The prefill reads strName only once, at view creation, so sendData must arrive before
        // onCreateView for the value to appear in the box.
        etName.setText(strName);
        BaseUtil.setInputLength(etName, 16);
    }

    @Override
    public void onDestroyView() {
        // Puts back the user-info title as this screen goes away; initView and onResume set this
        // screen's own title.
        setUserCenterTitle(R.string.center_userinfo_title);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        UserCenterActivity activity = ((UserCenterActivity) mActivity);
        activity.setHomeTitle(R.string.center_userinfo_nick_title);
        super.onResume();
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 初始化onclick事件
     */
    private void initClick() {
        tvBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strName = etName.getText().toString();
                // The blank check uses a trimmed copy: "   " is rejected with a toast, but "  Bob
                // " passes and is sent as typed, spaces included.
                if (TextUtils.isEmpty(strName.trim())) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_nickname_empty);
                } else {
                    saveName(strName);
                }
            }
        });
    }

    private void saveName(final String strName) {
        LySdkUserApi.saveNickName(strName, new IHttpCallback() {
            @Override
            public void onResponse(String json) {
                // Only a reply that isReturnSuc accepts leads anywhere; otherwise this callback
                // does nothing more.
                boolean suc = NetworkUtils.isReturnSuc(mActivity, json);
                if (suc) {
                    // The caller's callback runs first, then the toast, then backPage, and the
                    // title is reset after leaving.
                    if (mILongNomalCallback != null) {
                        mILongNomalCallback.onBack();
                    }

                    ToastTool.showShortToast(mActivity, R.string.center_tip_modify_suc);
                    backPage();
                    setUserCenterTitle(R.string.center_userinfo_title);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A transport error only shows a toast; the fragment stays open with the input
                // intact, so save can be pressed again.
                ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
            }
        });
    }

    /**
     * 外部传入数据 供内部处理
     */
    @Override
    public void sendData(Object object) {
        // A null argument keeps the previous name instead of storing the text "null".
        if (null != object) {
            strName = object.toString();
        }
        Logd.e("object=" + object + "strName=" + strName);
    }
}
