/*
 * Handles the security-question step of password recovery. The user enters a user name, which
 * verifyUserName checks, and the question is fetched with getQuestionByUsername only after a
 * success reply. The question text from that reply gets a localized label in front of it. It is
 * then passed, with the user name, to ForgetVerifyQuestionFragment, which this fragment opens.
 * onResume sets the activity title and back icon, and onDestroyView restores the general title and
 * hides the icon.
 */
package com.beltevik.sdk.forgetpw;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.weltazo.tool.DeviceUtil;
import com.weltazo.tool.Logd;

import java.io.IOException;

/**
 * 忘记密保问题fragment
 */
public class ForgetQuestionFragment extends BaseFragment {
	private EditText questionUserNameEt;
	private TextView questionVerifyNextTv;
	private Context context;
	/**
	 * Set on each Next click and read by both request callbacks, so the second request and the
	 * next page use the name from the latest click.
	 */
	private String userNameStr;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_forget_question, container, false);
		context = mActivity;
		initView(view);
		initData();
		initClick();
		return view;
	}

	private void initView(View view) {
		questionUserNameEt = (EditText) view.findViewById(R.id.forget_question_username_et);
		questionVerifyNextTv = (TextView) view.findViewById(R.id.forget_question_verify_next_tv);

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
		setMainTitle(R.string.forget_password_question_title);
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
		questionVerifyNextTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness after trimming is checked; any non-blank name is sent to the
				// server.
				userNameStr = questionUserNameEt.getText().toString().trim();
				if (TextUtils.isEmpty(userNameStr)) {
					ToastTool.showShortToast(mActivity, R.string.input_cannot_be_empty);
				} else {
					verifyUserName();
				}
			}
		});
	}

	/** 网络请求验证用户名*/
	private void verifyUserName() {
		LySdkUserApi.verifyUserName(userNameStr, new IHttpCallback() {
			@Override
			public void onResponse(String body) {
				// On a non-success reply this method only writes a log line, and the question is
				// never requested.
				if (NetworkUtils.isReturnSuc(mActivity, body)) {
					httpGetQuestionByUsername();//请求获取问题
				} else {
					Logd.e("Tag","密保问题非200状态码");
				}
			}

			@Override
			public void onFail(IOException e) {
				ToastTool.showShortToast(mActivity, R.string.center_tip_verify_fail);
			}
		});
	}

	/**网络请求获取密保问题*/
	private void httpGetQuestionByUsername() {
		LySdkUserApi.getQuestionByUsername(userNameStr, new IHttpCallback() {
			@Override
			public void onResponse(String body) {
				if (NetworkUtils.isReturnSuc(mActivity, body)) {
					// The reply is parsed into RespModel, and its data field is used as the
					// question text.
					RespModel model= JSON.parseObject(body, RespModel.class);
					ForgetVerifyQuestionFragment verifyQuestionFragment = new ForgetVerifyQuestionFragment();
					jumpNextFragment(verifyQuestionFragment,ForgetVerifyQuestionFragment.class.getName());
					verifyQuestionFragment.setUserName(userNameStr);
					// The shown question is the label string, then a full-width colon, then the
					// data: label + "：" + question text.
					verifyQuestionFragment.setQuestion(getString(R.string.center_safe_question_title1) + "："+model.getData());//获取数据
					setMainTitle(R.string.forget_question_verify_title);
				}
			}

			@Override
			public void onFail(IOException e) {
				// On a transport failure the toast uses a question-hint string, not the
				// verify-failure string that verifyUserName shows.
				ToastTool.showShortToast(mActivity, R.string.center_safe_question_title1_hint2);
			}
		});
	}

	private void initData() {

	}
}
