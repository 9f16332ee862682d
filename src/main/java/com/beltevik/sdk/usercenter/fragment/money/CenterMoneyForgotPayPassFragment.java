/*
 * Runs the forgotten-payment-password step, where the user proves ownership of the bound phone
 * with an SMS code. When the view is created it fetches the bound phone number, and if one comes
 * back it requests a code at once. The custom keyboard sends its whole digit list to
 * onClick(List). That method mirrors the list into the input row, and when six digits are present
 * and a phone is known it asks the server to verify the code. On success it pushes the
 * modify-password fragment, which pops this screen along with itself when it is destroyed; on
 * failure the input is cleared. phoneStr and mSmsCode are the state shared between the network
 * callbacks and the keyboard handler.
 */
package com.beltevik.sdk.usercenter.fragment.money;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.tools.AttrRes;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.adapter.PayPassInputAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.PassKeyBoardView;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.beltevik.util.BaseUtil;
import com.weltazo.tool.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 忘记安全密码
 */

@SuppressLint("ValidFragment")
public class CenterMoneyForgotPayPassFragment extends BaseFragment implements
        PassKeyBoardView.OnClickPasskeyBoardListener, View.OnClickListener {

    private TextView tvMobileNum, tvSendCode, tvNext;
    private PassKeyBoardView passKeyBoardView;
    private PayPassInputAdapter mAdapter;
    private Context context;
    /**
     * Filled from the "mobile" field in initData. It stays empty, or becomes null when the field
     * is absent; TextUtils.isEmpty treats both alike, and either one blocks sending and verifying
     * codes.
     */
    private String phoneStr = "";
    /**
     * Holds the digits typed so far, joined into one string; it is reset to "" when a seventh key
     * starts a new entry.
     */
    private String mSmsCode = "";

    @SuppressLint("ValidFragment")
    public CenterMoneyForgotPayPassFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view =
                inflater.inflate(R.layout.ilong_center_money_modify_pass_old2, container, false);
        // initView builds its layout manager and adapter from context, so this assignment must
        // come before it.
        context = mActivity;

        initView(view);//布局初始化
        // Runs after initView because its callback writes to tvMobileNum and may call sendCode,
        // which updates tvSendCode.
        initData();//获取数据
        initClick();//控件点击事件

        return view;
    }

    private void initView(View view) {
        //设置标题
        UserCenterActivity parentActivity = (UserCenterActivity) mActivity;

        passKeyBoardView = view.findViewById(R.id.ilong_modify_pay_pass_keyboard);
        passKeyBoardView.setOnClickPasskeyBoardListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.rv_modify_pay_pass);
        tvMobileNum = view.findViewById(R.id.tv_modify_mobile);//手机号码
        tvSendCode = view.findViewById(R.id.tv_modify_mobile_send);
        tvNext = view.findViewById(R.id.center_money_next);//下一步
        ScrollView svModify = view.findViewById(R.id.sv_modify_money_pass);

        tvMobileNum.setText("");
        tvSendCode.setText(R.string.pwd_forget_send_code);
        // Next starts gray; onClick(List) turns it orange only when exactly six digits are
        // entered.
        AttrRes.setBg(mActivity, tvNext, R.drawable.ilong_center_gray_btn_bg);
        tvSendCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        LinearLayoutManager centerViewManager = new FullyLinearLayoutManager(context);
        centerViewManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(centerViewManager);
        mAdapter = new PayPassInputAdapter(context, false);
        recyclerView.setAdapter(mAdapter);
        // Six empty strings give the adapter one entry per code digit before any key is pressed.
        List<Object> inputLists = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            inputLists.add("");
        }
        mAdapter.addInputDatas(inputLists);

        parentActivity.setHomeTitle(R.string.center_money_pass_forget_title);

        //判断是横竖屏
        ViewGroup.LayoutParams layoutParams = passKeyBoardView.getLayoutParams();
        // In landscape the keyboard is given a fixed height of 120dp at full width, and the scroll
        // view gets a bottom margin of the same 120dp.
        if (!DeviceUtil.isScreenOrientationPortrait(mActivity)) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DeviceUtil.dip2px(mActivity, 120);
            passKeyBoardView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams relative =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT);
            relative.setMargins(0, 0, 0, DeviceUtil.dip2px(mActivity, 120));
            svModify.setLayoutParams(relative);
        }
    }

    //设置主标题显示
    @Override
    public void onResume() {
        super.onResume();

        UserCenterActivity parentActivity = (UserCenterActivity) mActivity;
        parentActivity.setTitleVisible(true);
        parentActivity.setChangeCloseBtnColor(false);
    }

    //点击事件设置
    private void initClick() {
    }

    private void initData() {
        // When getReturnData returns null, nothing is updated and no code is sent.
        LySdkUserApi.getBindPhone(new IHttpCallback() {

            @Override
            public void onResponse(String result) {
                try {
                    String strData = NetworkUtils.getReturnData(mActivity, result);
                    if (strData != null) {
                        JSONObject obj = JSON.parseObject(strData);
                        phoneStr = obj.getString("mobile");
                        tvMobileNum.setText(phoneStr);

                        // Only a non-empty number triggers an automatic send; otherwise the user
                        // sees the empty or failure text and can still tap send, which shows a
                        // toast.
                        if (!TextUtils.isEmpty(phoneStr)) {
                            //已绑定手机号，直接发送验证码
                            sendCode();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvMobileNum.setText(TextInfo.Request_Failed);
                }
            }

            @Override
            public void onFail(IOException e) {
                tvMobileNum.setText(TextInfo.Net_Disconnect);
            }
        });
    }

    // 点击验证码输入
    @Override
    public void onClick(List numList) {
        // The keyboard passes its full list on every key, so the adapter is rebuilt from scratch
        // each time rather than appended to.
        mAdapter.clearData();
        mAdapter.addInputDatas(numList);
        // For example, the entries [1,2,3,4,5,6] become "123456".
        mSmsCode = getPwdString(numList).trim();
        if (numList.size() == 6) {
            AttrRes.setBg(mActivity, tvNext, R.drawable.ilong_center_orange_btn_bg);
            if (TextUtils.isEmpty(phoneStr)) {
                Toast.makeText(mActivity, R.string.frag_forgot_pwd, Toast.LENGTH_SHORT).show();
            } else {
                // Six entries can still yield fewer than six characters when some entries are
                // empty or blank, because getPwdString drops them; in that case a prompt is shown
                // instead of verifying.
                if (mSmsCode == null
                		| mSmsCode.length() < 6) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone_code);
                } else {
                    verifyCode();
                }
            }
        } else if (numList.size() > 6) {
            String s = numList.get(numList.size() - 1).toString();
            passKeyBoardView.clearInputLists();
            passKeyBoardView.AddInput(s);
            mAdapter.clearData();
            mAdapter.addInputDatas(passKeyBoardView.getList());
            AttrRes.setBg(mActivity, tvNext, R.drawable.ilong_center_gray_btn_bg);
            mSmsCode = "";
        } else {
            AttrRes.setBg(mActivity, tvNext, R.drawable.ilong_center_gray_btn_bg);
        }
    }

    /**
     * Unlike initView, this leaves the adapter with an empty list rather than six placeholders.
     */
    private void clearInput() {
        passKeyBoardView.clearInputLists();
        mAdapter.clearData();
        mAdapter.addInputDatas(new ArrayList());
    }


    @NonNull
    private String getPwdString(List numList) {
        StringBuilder pwd = new StringBuilder();
        for (int i = 0; i < numList.size(); i++) {
            pwd.append(numList.get(i));
        }

        return pwd.toString().trim();
    }

    @Override
    public void onClick(View view) {
        // Next is also routed here but matches no branch; verification starts from the keyboard
        // handler once six digits are entered.
        if (view.getId() == R.id.tv_modify_mobile_send) {
            if (!TextUtils.isEmpty(phoneStr)) {
                sendCode();
            } else {
                Toast.makeText(mActivity, R.string.frag_forgot_pwd, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //验证码校验
    private void verifyCode() {
        // Both callbacks stop the progress dialog, so it never stays open after a reply or a
        // network failure.
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.verifyPayMobileCode(mSmsCode, new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                LoadingDialogHelper.stopProgressDialog();
                if (NetworkUtils.isReturnSuc(mActivity, result)) {
                    // The listener is handed to the next fragment, which calls it when it is
                    // destroyed.
                    CenterMoneyModifyPayPassFragment fragment =
                            new CenterMoneyModifyPayPassFragment(0,
                                    new CenterMoneyModifyPayPassFragment.OnDestroyListenerListener() {

                                        @Override
                                        public void OnDestroyListener() {
                                            // 连同本界面一起出栈
                                            mActivity.getFragmentManager()
                                                    .popBackStackImmediate(CenterMoneyForgotPayPassFragment.class
                                                                                  .getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        }
                                    });
                    jumpNextFragment(fragment, CenterMoneyModifyPayPassFragment.class.getName());
                } else {
                    // A rejected code clears every digit so the user must enter all six again.
                    clearInput();
                }
            }

            @Override
            public void onFail(IOException e) {
                clearInput();
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    //重新发送验证码
    private void sendCode() {
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.sendForgetPayCode(new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                LoadingDialogHelper.stopProgressDialog();
                if (NetworkUtils.isReturnSuc(mActivity, result)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_suc);
                    // The countdown on tvSendCode is passed 60 000 ms in 1 000 ms steps. It starts
                    // only after a successful send, so after a failure the user can retry at once.
                    BaseUtil.startCaptureTimeCount(mActivity.getApplicationContext(), 60 * 1000, 1000,
                                                   tvSendCode);
                } else {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A network failure gets the same message as a server refusal.
                ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }
}
