/*
 * Hosts the user-center pages. onCreate picks the first page from the "jumpType" extra and places
 * it with replace, without a back-stack entry, so a back-stack count of 0 means the root page is
 * showing. Pages pushed later through BaseFragment add entries, and clickBackBtn pops them or
 * closes the activity when none are left. It owns the title bar, back icon and close icon that
 * fragments change through the public setters. It also reads payment results from onActivityResult
 * and reports success to a static listener.
 */
package com.beltevik.sdk.usercenter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.tools.ToastUtils;
import com.beltevik.sdk.usercenter.fragment.money.CenterMoneyModifyPayPassFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafePhoneFragment;
import com.beltevik.sdk.usercenter.fragment.userInfo.CenterInfoChangeUserNameFragment;
import com.weltazo.tool.Logd;

/**
 * 个人中心主页面
 */

public class UserCenterActivity extends FragmentActivity {
    /**
     * Static handle to the most recently created instance. It is set in onCreate and cleared in
     * that instance's onDestroy.
     */
    public static UserCenterActivity instance;
    private TextView tvTitle;
    private ImageView ivBack;
    private RelativeLayout rlTitle;
    private ImageView ivClose;
    /**
     * Read from the "jumpType" extra: 1001 opens the pay-password page, 1002 opens the phone page,
     * and any other value (0 when the extra is absent) opens the main page.
     */
    private int mJumpType;
    private int enterType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilong_sdk_user_center_main);
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The static handle is set before the first page is created.
        instance = this;
        init();

        Log.e("UserCenterActivity", "onCreate");

        // Only the main page, the else branch below, receives enterType as a fragment argument.
        enterType = getIntent().getIntExtra("enterType",0);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ts = fm.beginTransaction();
        mJumpType = getIntent().getIntExtra("jumpType", 0);
        if (mJumpType == 1001) {//用户免密开关
            CenterMoneyModifyPayPassFragment mainFragment = new CenterMoneyModifyPayPassFragment(0, mJumpType);
            ts.replace(R.id.user_center_view, mainFragment, CenterMoneyModifyPayPassFragment.class.getName());
            ts.commit();
        } else if (mJumpType == 1002) {//绑定手机号
            CenterSafePhoneFragment mainFragment = new CenterSafePhoneFragment(false, mJumpType);
            ts.replace(R.id.user_center_view, mainFragment, CenterSafePhoneFragment.class.getName());
            ts.commit();
        } else {
            // Default case. For example, jumpType 0 with enterType 3 shows UserCenterFragment with
            // the argument "enterType"=3.
            UserCenterFragment mainFragment = new UserCenterFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("enterType",enterType);
            mainFragment.setArguments(bundle);
            ts.replace(R.id.user_center_view, mainFragment, UserCenterFragment.class.getName());
            ts.commit();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("UserCenterActivity", "UonDestroy");
        // Clears a static listener held by another fragment class.
        CenterInfoChangeUserNameFragment.mUserNameChangeListener = null;
        // A newer instance may already have replaced the handle in its own onCreate, so it is
        // cleared only if it still points to this instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("UserCenterActivity", "onResume");
    }

    @Override
    protected void onPause() {
        Log.e("UserCenterActivity", "onPause");
        super.onPause();
    }

    public static interface OnUnionPaySuccessListener {
        public void OnUnionPaySuccess();
    }

    /**
     * Static and single-valued: each setter call replaces the previous listener. It is called only
     * when the payment result is "success".
     */
    public static OnUnionPaySuccessListener mUnionPaySuccessListener;

    public static void setOnUnionPaySuccessListener(OnUnionPaySuccessListener l) {
        mUnionPaySuccessListener = l;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        if (data == null || data.getExtras() == null) {
            return;
        }
        //银联返回码
        String str = data.getExtras().getString("pay_result");
        // Results without a "pay_result" string are ignored.
        if (str == null) {
            return;
        }
        /* 支付控件返回字符串:success、fail、cancel
        返回码 	 状态
        success	支付成功
        fail	支付失败
        cancel	用户取消
        */

        if (str.equalsIgnoreCase("success")) {
            setHomeTitle(R.string.center_recharge_title);//支付成功后，设置默认标题
            ToastUtils.show(getApplicationContext(), R.string.user_center_pay_success);
            if (mUnionPaySuccessListener != null) {
                // 用户中心刷新界面，数据
                mUnionPaySuccessListener.OnUnionPaySuccess();
            }
        } else if (str.equalsIgnoreCase("fail")) {
            setHomeTitle(R.string.center_recharge_title);
            ToastUtils.show(getApplicationContext(), R.string.payment_failed);
        } else if (str.equalsIgnoreCase("cancel")) {
            ToastUtils.show(getApplicationContext(), R.string.payment_cancel);
            setHomeTitle(R.string.center_recharge_title);
        }
    }

    private void init() {
        tvTitle = (TextView) findViewById(R.id.tv_center_home_title);
        ivBack = (ImageView) findViewById(R.id.iv_center_home_back);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        ivClose = (ImageView) findViewById(R.id.user_center_iv_close);
    }

    public void clickCloseBtn(View view) {
        finish();
    }

    public void clickBackBtn(View view) {
        // With 0 entries the root page is showing, so the activity closes. With 1 entry, the pop
        // returns to the root page, so the title bar and default close icon are restored first;
        // for example, 1 becomes 0.
        int fragCount = getFragmentManager().getBackStackEntryCount();
        Logd.i("before：" + fragCount);
        if (fragCount == 0) {
            finish();
        } else {
            if (fragCount == 1) {
                setTitleVisible(true);
                setChangeCloseBtnColor(false);
            }
            // Pops only the top entry, synchronously, so the count logged afterwards is already
            // updated.
            getFragmentManager().popBackStackImmediate(null, 0);
        }
        int fragCountAfter = getFragmentManager().getBackStackEntryCount();
        Logd.i("end：" + fragCountAfter);
    }


    /**
     * @param title
     */
    public void setHomeTitle(String title) {
        // Takes literal text. The int overload below takes a string resource id instead.
        tvTitle.setText(title);
    }

    /**
     * 设置标题
     *
     * @param title 字符串Id
     */
    public void setHomeTitle(int title) {
        tvTitle.setText(title);
    }

    /**
     * 设置回退按钮是否可见
     *
     * @param visible
     */
    public void setBackIconVisible(boolean visible) {
        Log.e("UserCenterActivity", "visible=" + visible);
        if (visible) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the back icon takes no space in the layout.
            // setTitleVisible does the same.
            ivBack.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题是否可见
     *
     * @param isVisible 是否可见
     */
    public void setTitleVisible(boolean isVisible) {
        if (isVisible) {
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置关闭按钮状态
     *
     * @param isChange 是否改变颜色
     */
    public void setChangeCloseBtnColor(boolean isChange) {
        if (isChange) {
            // Switches between the orange close drawable and the default one. clickBackBtn
            // restores the default when returning to the root page.
            ivClose.setImageResource(R.drawable.home_close_orange);
        } else {
            ivClose.setImageResource(R.drawable.home_close);
        }
    }


}
