/*
 * Runs the phone step of password recovery inside ForgetPasswordActivity. The user enters an
 * 11-character phone number, asks for a code, then submits the number and the code. The send
 * button is disabled before each code request. If the request succeeds, it stays disabled through
 * a 60-second TimeCount; if it fails, setBtnCodeEdit enables it again. A success reply from
 * verifyPhoneCode opens SetNewPasswordFragment with the number and the code. onResume sets the
 * activity title and back icon, and onDestroyView restores the general title, hides the icon and
 * cancels any running countdown.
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
import com.weltazo.tool.DeviceUtil;

import java.io.IOException;

/**
 * 忘记密码 手机验证fragment
 */
public class ForgetPhoneFragment extends BaseFragment {

	private EditText phoneNumberEt;
	private EditText phoneCodeEt;
	private TextView phoneSendCodeTv;
	private TextView phoneNextTv;
	private Context context;

	/**
	 * Refilled from the input on every click. sendCode and the verify callback read this field,
	 * not a copy, so they see the value from the latest click.
	 */
	private String phoneStr = "";
	/**
	 * Holds only the latest countdown, so onDestroyView has one timer to cancel and stop from
	 * writing to the button.
	 */
	private TimeCount mTimeCount;
	private String codeStr;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_forget_phone, container, false);
		context = mActivity;
		initView(view);
		initData();
		initClick();
		return view;
	}

	private void initView(View view) {
		phoneNumberEt = (EditText) view.findViewById(R.id.forget_phone_number_et);
		phoneCodeEt = (EditText) view.findViewById(R.id.forget_phone_code_et);
		phoneSendCodeTv = (TextView) view.findViewById(R.id.forget_phone_send_code_tv);
		phoneNextTv = (TextView) view.findViewById(R.id.forget_phone_next_tv);

		LinearLayout.LayoutParams phoneNextLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceUtil.dip2px(mActivity, 45));
		if (DeviceUtil.isScreenOrientationPortrait(mActivity)) {//控制间距
			phoneNextLp.setMargins(DeviceUtil.dip2px(mActivity, 15), DeviceUtil.dip2px(mActivity, 50), DeviceUtil.dip2px(mActivity, 15), 0);
		} else {
			phoneNextLp.setMargins(DeviceUtil.dip2px(mActivity, 15), DeviceUtil.dip2px(mActivity, 15), DeviceUtil.dip2px(mActivity, 15), 0);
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

	/**
	 * Title and back icon are set on every resume, so coming back to this page from a later step
	 * puts its own title back.
	 */
	@Override
	public void onResume() {
		setMainTitle(R.string.forget_password_phone_title);
		setBackIconVisible(true);
		super.onResume();
	}

	/**切换fragment的时候 恢复标题
	 * 并隐藏左上方返回箭头图标*/
	@Override
	public void onDestroyView() {
		setMainTitle(R.string.forget_password_title);
		setBackIconVisible(false);
		// Without this cancel, the countdown keeps running after the view is destroyed and its
		// onTick and onFinish keep writing to the old button.
		if (mTimeCount != null) {
			mTimeCount.cancel();
		}
		super.onDestroyView();
	}

	private void initClick() {
		phoneSendCodeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneStr = phoneNumberEt.getText().toString().trim();
				if (TextUtils.isEmpty(phoneStr)) {
					ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone);
				} else if (phoneStr.length() != 11) {
					ToastTool.showShortToast(mActivity, R.string.text_input_phone_length11);
				} else {
					// The button is greyed out before the request goes out, so repeated taps
					// cannot start a second request while one is pending. The two sendCode
					// callbacks either enable it again or hand it to the countdown.
					setBtnCodeEdit(false, false);
					LoadingDialogHelper.startProgressDialog(mActivity);
					sendCode();
				}
			}
		});

		phoneNextTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneStr = phoneNumberEt.getText().toString().trim();
				codeStr = phoneCodeEt.getText().toString().trim();
				if (TextUtils.isEmpty(phoneStr)) {
					ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone);
				} else if (phoneStr.length() != 11) {
					ToastTool.showShortToast(mActivity, R.string.text_input_phone_length11);
				} else if (codeStr.isEmpty()) {
					ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone_code);
				} else {
					clickSure();
				}
			}
		});
	}

	/**
	 * isEnable=true restores the orange background and focus and sets the text, using the "again"
	 * text when againGetCode is true. isEnable=false greys the button out and makes it unfocusable.
	 * Fragment.getResources() throws once the fragment is detached, and the catch stops a late
	 * network callback from crashing.
	 */
	private void setBtnCodeEdit(boolean isEnable,boolean againGetCode) {
		try {
			if (isEnable) {
				if(againGetCode){
					phoneSendCodeTv.setText(R.string.center_safe_setting_code_again);
				}else {
					phoneSendCodeTv.setText(R.string.pwd_forget_send_code);
				}
				phoneSendCodeTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ilong_center_orange_btn_bg));
				phoneSendCodeTv.setEnabled(true);
				phoneSendCodeTv.setFocusable(true);
			} else {
				phoneSendCodeTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ilong_center_phone_code));
				phoneSendCodeTv.setEnabled(false);
				phoneSendCodeTv.setFocusable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void sendCode() {
		LySdkUserApi.sendPhoneCode(phoneStr, new IHttpCallback() {
			@Override
			public void onResponse(String body) {
				// On success the button stays disabled and TimeCount takes it over. On a
				// non-success reply it is enabled again with the first-time send text. The
				// progress dialog is stopped after either branch.
				if (NetworkUtils.isReturnSuc(mActivity, body)) {
					ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_suc);
					// The application context is passed so the countdown's resource lookups do not
					// depend on this fragment still being attached. 60 * 1000 ms with 1000 ms
					// ticks gives a 60-second countdown.
					startCaptureTimeCount(mActivity.getApplicationContext(), 60 * 1000, 1000, phoneSendCodeTv);
				} else {
					setBtnCodeEdit(true, false);
				}
				LoadingDialogHelper.stopProgressDialog();
			}

			@Override
			public void onFail(IOException e) {
				// A transport failure shows a toast and enables the button again, so the user can
				// retry at once without waiting for a countdown.
				ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
				setBtnCodeEdit(true, false);
				LoadingDialogHelper.stopProgressDialog();
			}
		});

	}

	/**点击下一步*/
	private void clickSure() {
		// The callback reads phoneStr and codeStr when the reply arrives, so it passes on whatever
		// the last Next click stored. A non-success reply leaves the user on this page, and this
		// method shows nothing.
		LySdkUserApi.verifyPhoneCode(phoneStr, codeStr, new IHttpCallback() {
			@Override
			public void onResponse(String body) {
				if (NetworkUtils.isReturnSuc(mActivity, body)) {
					SetNewPasswordFragment setNewPwFragment = new SetNewPasswordFragment();
					jumpNextFragment(setNewPwFragment,SetNewPasswordFragment.class.getName());
					setNewPwFragment.setResetData(1, phoneStr, codeStr);//1为手机
					setMainTitle(R.string.forget_set_new_pw_title);
				}
			}

			@Override
			public void onFail(IOException e) {
				ToastTool.showShortToast(mActivity, R.string.center_tip_verify_fail);
			}
		});
	}

	private void startCaptureTimeCount(Context context, long millisInFuture, long countDownInterval, TextView tv) {
		// Sets the disabled look directly instead of through setBtnCodeEdit, taking resources from
		// the given context rather than from the fragment.
		tv.setEnabled(false);
		tv.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ilong_center_phone_code));
		mTimeCount = new TimeCount(context, millisInFuture, countDownInterval, tv);
		mTimeCount.start();
	}

	private void initData() {
	}

	/**
	 * 验证码等待倒计时
	 */
	class TimeCount extends CountDownTimer {
		TextView tv;

		private Context mContext;

		public TimeCount(Context context, long millisInFuture, long countDownInterval, TextView textView) {
			super(millisInFuture, countDownInterval);
			tv = textView;
			mContext = context;
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button gets the request text from TextInfo and the
			// orange background, and is enabled again.
			tv.setText(TextInfo.Text_Request);
			tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ilong_center_orange_btn_bg));
			tv.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates the seconds: 59400 ms left shows "59 s".
			tv.setText(millisUntilFinished / 1000 + " s");
		}
	}

}
