/*
 * Shows the customer-service page of password recovery inside ForgetPasswordActivity. Tapping its
 * single button hands the activity to CSSDK to open customer service. onResume puts this page's
 * title and the back icon on the activity. onDestroyView restores the general recovery title and
 * hides the icon, so the header matches whichever page is showing. Both helpers cast mActivity to
 * ForgetPasswordActivity, so the fragment must be hosted there.
 */
package com.beltevik.sdk.forgetpw;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.weltazo.tool.DeviceUtil;
import com.lyservice.CSSDK;

/**
 * 忘记密码联系客服fragment
 */
public class ForgetServiceFragment extends BaseFragment {
	private TextView serviceServerTv;
	private Context context;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_forget_service, container, false);
		context = mActivity;
		initView(view);
		initData();
		initClick();
		return view;
	}


	private void initView(View view) {
		serviceServerTv = (TextView) view.findViewById(R.id.forget_service_server_tv);

		LinearLayout.LayoutParams phoneNextLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mActivity, 45));//大小
		if (DeviceUtil.isScreenOrientationPortrait(mActivity)) {//控制间距
			phoneNextLp.setMargins(DeviceUtil.dip2px(mActivity, 15), DeviceUtil.dip2px(mActivity, 50),
					DeviceUtil.dip2px(mActivity, 15), 0);
		} else {
			phoneNextLp.setMargins(DeviceUtil.dip2px(mActivity, 15), DeviceUtil.dip2px(mActivity, 15),
					DeviceUtil.dip2px(mActivity, 15), 0);
		}
	}

	/**
	 * 设置左上方返回箭头图标是否可见
	 * @param isVisible
	 */
	@Override
	public void setBackIconVisible(boolean isVisible) {
		// The cast throws ClassCastException if the host is any other activity.
		ForgetPasswordActivity parentActivity = (ForgetPasswordActivity) mActivity;
		parentActivity.setBackIconVisible(isVisible);
	}

	/**
	 * 设置标题
	 * @param stringId
	 */
	public void setMainTitle(int stringId) {
		ForgetPasswordActivity parentActivity = (ForgetPasswordActivity) mActivity;
		parentActivity.setHomeTitle(stringId);
	}

	@Override
	public void onResume() {

		// Runs before super.onResume on each resume, so coming back from a later page restores
		// this title.
		setMainTitle(R.string.forget_password_service);
		setBackIconVisible(true);
		super.onResume();
	}


	/**切换fragment的时候 恢复标题
	 * 并隐藏左上方返回箭头图标*/
	@Override
	public void onDestroyView() {
		setMainTitle(R.string.forget_password_title);
		setBackIconVisible(false);
		super.onDestroyView();
	}

	private void initClick() {
		serviceServerTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No state is kept; each tap makes a fresh call with the current activity.
				CSSDK.getInstance().getDevice(mActivity);//打开客服
			}
		});
	}

	private void initData() {

	}
}
