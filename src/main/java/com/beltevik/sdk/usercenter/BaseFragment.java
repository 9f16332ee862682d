/*
 * Base for the user-center pages, which are platform fragments stacked in the host's
 * user_center_view container. It keeps the host activity in mActivity from either onAttach
 * overload, and every other method relies on it. Navigation hides the current page, shows the
 * target and records a back-stack entry, which backPage later pops. The title and back-icon
 * helpers cast the host to UserCenterActivity. Stopping a page also closes the soft keyboard.
 */
package com.beltevik.sdk.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obrelin.sdk.common.R;
import com.weltazo.tool.Logd;

/**
 * 各页面fragment的基类
 *
 */
public class BaseFragment extends Fragment {
    /**
     * Host activity. It is set during attach and is null before that, so every method here needs
     * the fragment to be attached first.
     */
    protected Activity mActivity;

    /**
     * Runs on API 23 and later, where the Context is the hosting activity. The cast fails if the
     * fragment is hosted by something else.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }
    /**
     * 跳转页面
     *
     * @param jumpFragment 跳转的页面
     * @param fragmentTag  跳转页面标识
     */
    public void jumpNextFragment(Fragment jumpFragment, String fragmentTag) {
        // If a fragment with this tag already exists, it is reused and jumpFragment is ignored.
        // Only a new fragment is added to the container. The back-stack entry lets a later pop
        // undo both the hide and the show.
        FragmentTransaction ts = mActivity.getFragmentManager().beginTransaction();
        Fragment fragment = mActivity.getFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = jumpFragment;
            ts.add(R.id.user_center_view, fragment, fragmentTag);
        }
        ts.hide(this);
        ts.show(fragment).addToBackStack(fragmentTag);
        ts.commit();
    }

    /**
     * 带数据跳转页面
     *
     * @param jumpFragment
     * @param fragmentTag
     * @param object
     */
    public void jumpNextFragmentWithData(Fragment jumpFragment, String fragmentTag, Object object) {
        FragmentTransaction ts = mActivity.getFragmentManager().beginTransaction();
        Fragment fragment = mActivity.getFragmentManager().findFragmentByTag(fragmentTag);

        if (fragment == null) {
            fragment = jumpFragment;
            ts.add(R.id.user_center_view, fragment, fragmentTag);
        }

        // The target must be a BaseFragment or the cast throws. An existing fragment gets the data
        // through the same call as a new one, and this happens before the transaction commits.
        if (object != null) {
            ((BaseFragment) fragment).sendData(object);
        }
        ts.hide(this);
        ts.show(fragment).addToBackStack(fragmentTag);
        ts.commit();
    }




    /**
     * 返回上一页
     */
    public void backPage() {
        // Pops only the top entry, synchronously. For example, a count of 2 becomes 1 and the
        // previous page is shown again. When the stack is empty, nothing is popped.
        int fragCount = mActivity.getFragmentManager().getBackStackEntryCount();
        Logd.i("before：" + fragCount);

        mActivity.getFragmentManager().popBackStackImmediate(null, 0);

        int fragCountAfter = mActivity.getFragmentManager().getBackStackEntryCount();
        Logd.i("end：" + fragCountAfter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts one fixed entry into the saved-state bundle before the superclass saves its own
        // state, so the bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Hook for jumpNextFragmentWithData. It does nothing here; subclasses override it to receive
     * the passed object.
     */
    public void sendData(Object object) {
    }

    /**
     * 设置标题为"个人中心"
     */
    public void setUserCenterMainTitle() {
        // Needs the host to be a UserCenterActivity, otherwise the cast throws. The same holds for
        // the other title helpers below.
        UserCenterActivity parentActivity = (UserCenterActivity) mActivity;
        parentActivity.setHomeTitle(R.string.center_title_main);
    }

    /**
     * 设置标题为传进来的一个字符串id
     *
     * @param title String id
     */
    public void setUserCenterTitle(int title) {
        UserCenterActivity parentActivity = (UserCenterActivity) mActivity;
        parentActivity.setHomeTitle(title);
    }

    /**
     * 设置是否显示回退按钮
     *
     * @param isVisible 是否显示
     */
    public void setBackIconVisible(boolean isVisible) {
        UserCenterActivity parentActivity = (UserCenterActivity) mActivity;
        parentActivity.setBackIconVisible(isVisible);
    }

    /**
     * @param activity
     * @Description: fragment兼容android6.0以下版本处理
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Android versions below 6.0 call only this overload. On newer versions onAttach(Context)
        // has already set mActivity, so this check skips it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mActivity = activity;
        }
    }

    /**
     * @Description: fragment 停止时,隐藏软键盘
     */
    @Override
    public void onStop() {
        super.onStop();
        hideInputWindow();
    }

    /**
     * 关闭键盘
     */
    protected void hideInputWindow() {
        // peekDecorView returns null while the window has no decor view yet, and then there is
        // nothing to hide.
        View view = mActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
