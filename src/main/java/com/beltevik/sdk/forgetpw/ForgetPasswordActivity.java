/*
 * Hosts the forgot-password screens in one full-screen activity, starting with the option list
 * from ForgetPasswordFragment in the user_center_view container. The fragments drive the shared
 * title bar through the public setters here. The back button pops one fragment back-stack entry at
 * a time and closes the activity once the stack is empty.
 */
package com.beltevik.sdk.forgetpw;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import com.weltazo.tool.Logd;

public class ForgetPasswordActivity extends FragmentActivity {
    private TextView tvTitle;
    private ImageView ivBack;
    private RelativeLayout rlTitle;
    private ImageView ivClose;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilong_sdk_forget_password);
        // Widens the window to match its parent in both directions after the content view is set.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        tvTitle = (TextView) findViewById(R.id.tv_center_home_title);
        ivBack = (ImageView) findViewById(R.id.iv_center_home_back);
        rlTitle= (RelativeLayout) findViewById(R.id.rl_title);
        ivClose = (ImageView) findViewById(R.id.user_center_iv_close);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace rather than add, with no addToBackStack, so the list screen is the root and
        // never counts as a back-stack entry.
        ft.replace(R.id.user_center_view, new ForgetPasswordFragment());
        ft.commit();
    }


    //检测回退处理
    public void clickCloseBtn(View view) {
        finish();
    }
    public void clickBackBtn(View view) {
        // Counts entries on the framework fragment back stack, the same manager used in onCreate,
        // not the support library one.
        int fragCount = getFragmentManager().getBackStackEntryCount();
        Logd.i("refore：" + fragCount);
        if (fragCount == 0) {
            finish();
        }else {
            // With one entry left, this pop returns to the root list, so the title bar is shown
            // again and the close icon reset first.
            if (fragCount == 1) {
                setTitleVisible(true);
                setChangeCloseBtnColor(false);
            }
            // With a null name and flags 0, only the topmost entry is popped, and it is popped
            // synchronously before the count below is taken.
            getFragmentManager().popBackStackImmediate(null,0);
        }
        int fragCountAfter = getFragmentManager().getBackStackEntryCount();
        Logd.i("end：" + fragCountAfter);
    }
    public void setHomeTitle(String title) {
        tvTitle.setText(title);
    }

    public void setHomeTitle(int title) {
        tvTitle.setText(title);
    }

    public void setBackIconVisible( boolean visible) {
        // Logs each visibility change at error level.
        Log.e("ForgetPasswordActivity", "visible=" + visible);
        if (visible) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the icon gives up its space in the title bar.
            ivBack.setVisibility(View.GONE);
        }
    }

    public void setTitleVisible(boolean isVisible) {
        if (isVisible) {
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
        }
    }
    public void setChangeCloseBtnColor(boolean isChange) {
        if (isChange) {
            ivClose.setImageResource(R.drawable.home_close_orange);
        } else {
            ivClose.setImageResource(R.drawable.home_close);
        }
    }

}
