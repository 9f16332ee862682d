/*
 * Runs a six-digit payment password flow on a custom keypad whose presses echo into a horizontal
 * RecyclerView of input cells. Each keypad press delivers the current digit list to onClick, which
 * refreshes the cells and, once six digits are present, either checks the old password through
 * LySdkUserApi.verifyPayPassword or runs the enter-then-confirm steps for the new one. The
 * callbacks and onClick share isSettingNewPwd, mMyOldPwd and mNewPwd to know which step comes
 * next. A confirmed update stores a per-user flag, notifies the optional listeners and then either
 * finishes the activity or goes back a page.
 */
package com.beltevik.sdk.usercenter.fragment.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.PayPassInputAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.PassKeyBoardView;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.weltazo.tool.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付密码输入
 */
@SuppressLint("ValidFragment")
public class CenterMoneyModifyPayPassFragment extends BaseFragment implements PassKeyBoardView.OnClickPasskeyBoardListener {

    private PayPassInputAdapter mAdapter;
    private PassKeyBoardView passKeyBoardView;
    private RecyclerView recyclerView;
    private LinearLayoutManager centerViewManager;
    private TextView tvModifyTip;
    /**
     * Filled with six empty strings in initView and handed to the adapter as the starting cell
     * content.
     */
    private List inputLists;
    /**
     * Empty until a first new entry is accepted; once non-empty, the next six digits are treated
     * as the confirmation and compared against it.
     */
    private String mNewPwd = "";
    /**
     * Set only after the server accepts the old password, and reset to empty when verification
     * fails; the first new entry must differ from it.
     */
    private String mMyOldPwd = "";
    /**
     * False while the old password still has to be verified; set true in initView when
     * mPayPassword is 0 or in verifyPayPassword on success, and never set back to false.
     */
    private boolean isSettingNewPwd;
    private ScrollView svModify;

    private Context context;

    /**
     * 0表示用户未设置支付密码，否则已经设置
     */
    private int mPayPassword;
    /**
     * Only the two-argument constructor sets this; elsewhere it stays 0. After a successful
     * update, 1001 finishes the activity, while any other value calls backPage and the destroy
     * listener.
     */
    private int mJumpType;

    //设置支付密码后，用于返回上一界面
    public OnDestroyListenerListener mDestroyListenerListener;
    /**
     * Only the constructor taking OnSetPayPassListener sets this; it is called on a successful
     * update before the toast and navigation.
     */
    public OnSetPayPassListener mSetPayPassListener;

    /**
     * Leaves mJumpType at 0 and both listeners null, so success goes through backPage with no
     * callbacks.
     */
    @SuppressLint("ValidFragment")
    public CenterMoneyModifyPayPassFragment(int payPassword) {
        mPayPassword = payPassword;
    }

    public CenterMoneyModifyPayPassFragment(int payPassword, int jumpType) {
        mPayPassword = payPassword;
        mJumpType = jumpType;
    }

    @SuppressLint("ValidFragment")
    public CenterMoneyModifyPayPassFragment(int payPassword, OnDestroyListenerListener onDestroyListenerListener) {
        mPayPassword = payPassword;
        this.mDestroyListenerListener = onDestroyListenerListener;
    }

    @SuppressLint("ValidFragment")
    public CenterMoneyModifyPayPassFragment(int payPassword, OnSetPayPassListener onSetPayPassListener) {
        mPayPassword = payPassword;
        this.mSetPayPassListener = onSetPayPassListener;
    }

    /**
     * context is assigned from mActivity before initView, because initView passes it to the layout
     * manager and the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_center_money_modify_pass_old, container, false);
        context = mActivity;
        initView(view);
        initData();
        initClick();
        return view;
    }

    private void initView(View view) {
        UserCenterActivity userCenterActivity = (UserCenterActivity) mActivity;
        passKeyBoardView = (PassKeyBoardView) view.findViewById(R.id.ilong_modify_pay_pass_keyboard);
        passKeyBoardView.setOnClickPasskeyBoardListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_modify_pay_pass);
        tvModifyTip = (TextView) view.findViewById(R.id.tv_modify_old_tip);
        svModify = (ScrollView)view.findViewById(R.id.sv_modify_money_pass);
        centerViewManager = new FullyLinearLayoutManager(context);
        centerViewManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(centerViewManager);
        mAdapter = new PayPassInputAdapter(context, true);
        recyclerView.setAdapter(mAdapter);
        inputLists = new ArrayList();
        // Seeds six blank entries, one for each digit of the password.
        for (int i = 0; i < 6; i++) {
            inputLists.add("");
        }
        mAdapter.addInputDatas(inputLists);

        // A value of 0 skips the old-password check: isSettingNewPwd starts true, so the first six
        // digits are taken as the new password.
        if (mPayPassword == 0) {
            tvModifyTip.setText(getString(R.string.center_money_pass_modify_new));
            isSettingNewPwd = true;
            userCenterActivity.setHomeTitle(R.string.center_money_item_setting_pass);
        } else {
            tvModifyTip.setText(getString(R.string.center_money_pass_modify_old));
            userCenterActivity.setHomeTitle(R.string.center_money_item_modify_pass);
        }

        // In landscape the keyboard is fixed at 120dp high and the scroll view gets a 140dp bottom
        // margin, 20dp more than the keyboard, keeping its content above it; portrait keeps the
        // layout's own sizes.
        ViewGroup.LayoutParams layoutParams = passKeyBoardView.getLayoutParams();
        boolean isPortrait = DeviceUtil.isScreenOrientationPortrait(mActivity);

        if (!isPortrait) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DeviceUtil.dip2px(mActivity, 120.0F);
            passKeyBoardView.setLayoutParams(layoutParams);

            // New RelativeLayout params replace whatever params svModify had, so only the
            // match-parent size and this margin remain.
            RelativeLayout.LayoutParams svModifyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            svModifyParams.setMargins(0,0,0, DeviceUtil.dip2px(mActivity, 140.0F));
            svModify.setLayoutParams(svModifyParams);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserCenterActivity userCenterActivity = (UserCenterActivity) mActivity;
        userCenterActivity.setTitleVisible(true);
        userCenterActivity.setChangeCloseBtnColor(false);
    }

    private void initClick() {

    }

    private void initData() {

    }

    /**
     * numList is the keypad's current digit list; the adapter is cleared and refilled on every
     * press so the cells mirror it, and nothing else happens until it holds exactly six entries.
     */
    @Override
    public void onClick(final List numList) {
        mAdapter.clearData();
        mAdapter.addInputDatas(numList);

        if(numList.size() == 6){
            final String pwd = getPwdString(numList);

            //判断是否需要先验证旧密码
            if (!isSettingNewPwd) {
                verifyPayPassword(pwd);
            } else {//输入新密码
                // First new entry: a password equal to the verified old one is refused with a
                // toast and mNewPwd stays empty, so the next six digits count as a first entry
                // again.
                if (TextUtils.isEmpty(mNewPwd)) {
                    if (pwd.equals(mMyOldPwd)) {
                        Toast.makeText(mActivity,R.string.pwd_set_different_required,Toast.LENGTH_SHORT).show();
                    }else {
                        mNewPwd = pwd;
                        clearInput();
                        tvModifyTip.setText(getString(R.string.center_money_pass_modify_confirm));
                    }
                } else if(!pwd.equals(mNewPwd)){
                    clearInput();
                    ToastTool.showShortToast(mActivity,R.string.center_money_pass_modify_not_same);
                } else {
                    // Reached only when the confirmation equals mNewPwd, so the same value is sent
                    // to the server.
                    LySdkUserApi.updatePayPassword(pwd, new IHttpCallback() {
                        @Override
                        public void onResponse(String result) {
                            if (NetworkUtils.isReturnSuc(mActivity, result)) {
                                // The key joins the user id with the suffix, e.g. id 42 gives
                                // "42haspay_pwd", stored with value "1".
                                DeviceUtil.saveData(mActivity, IlongSDK.mUserInfo.getId() + "haspay_pwd", "1");

                                if (mSetPayPassListener != null) {
                                    mSetPayPassListener.OnSetPayPass();
                                }

                                if (mPayPassword == 0) {
                                    ToastTool.showShortToast(mActivity,R.string.center_tip_set_suc);
                                } else {
                                    ToastTool.showShortToast(mActivity,R.string.center_tip_modify_suc);
                                }
                                if (mJumpType == 1001){
                                    mActivity.finish();
                                }else {
                                    backPage();
                                    if (mDestroyListenerListener != null) {
                                        mDestroyListenerListener.OnDestroyListener();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(IOException ex) {
                            ToastTool.showShortToast(mActivity,R.string.center_tip_modify_fail);
                        }
                    });
                }
            }
            // Runs after every six-digit entry in any branch, including while a request is still
            // pending, so the keypad's own list is reset even when the cells still show digits.
            passKeyBoardView.clearInputLists();
        }
    }

    /**
     * Resets both the keypad's list and the adapter, then adds an empty list rather than the six
     * blanks used in initView.
     */
    private void clearInput() {
        passKeyBoardView.clearInputLists();
        mAdapter.clearData();
        mAdapter.addInputDatas(new ArrayList());
    }

    /**
     * Joins the entries in order by string concatenation and trims the result, e.g. [1,2,3,4,5,6]
     * gives "123456".
     */
    @NonNull
    private String getPwdString(List numList) {
        String pwd = "";
        for (int i = 0; i < numList.size(); i++) {
            pwd += numList.get(i);
        }
        return pwd.trim();
    }


    //验证支付密码
    private void verifyPayPassword(final String pwd) {
        // On success this switches to new-password entry and keeps the old password for the "must
        // differ" check. On a rejected or failed request mMyOldPwd is reset and isSettingNewPwd
        // stays false, so the next six digits are verified again.
        LySdkUserApi.verifyPayPassword(pwd, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    clearInput();
                    tvModifyTip.setText(mActivity.getString(R.string.center_money_pass_modify_new));
                    isSettingNewPwd = true;
                    mMyOldPwd = pwd;
                } else {
                    clearInput();
                    ToastTool.showShortToast(mActivity,R.string.center_tip_verify_error);
                    mMyOldPwd = "";
                }
            }

            @Override
            public void onFail(IOException ex) {
                clearInput();
                ToastTool.showShortToast(mActivity,R.string.center_tip_verify_fail);
                mMyOldPwd = "";
            }
        });
    }

    @Override
    public void onDestroyView() {//销毁view
        super.onDestroyView();
    }

    /**
     * Called after backPage on a successful update, and only when mJumpType is not 1001.
     */
    public interface OnDestroyListenerListener {
        void OnDestroyListener();
    }
    //成功设置支付密码的时候
    public interface OnSetPayPassListener{
        /**
         * Called on every successful update, whatever the jump type, before the success toast.
         */
        void OnSetPayPass();
    }
}
