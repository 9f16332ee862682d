/*
 * Lets the user verify, change, bind or unlink the account's email inside the user center.
 * onCreateView loads the currently bound address through getBindEmail, then the send-code button
 * calls sendCode and the confirm button calls clickSure, both using the emailStr and codeStr
 * fields read from the inputs. The bindAction field drives a two-step flow: while it is
 * VERIFYEMAILCODE a successful confirm switches it to UPDATEMAIL and clears the form for a new
 * address, and the next successful confirm notifies the listener and leaves the page. sendData
 * should be called before the user confirms, because it chooses the first bindAction. TimeCount
 * runs the 60-second resend countdown, and onDestroyView cancels it.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.dialog.ActionSheetDialog;
import com.beltevik.sdk.usercenter.dialog.CustomDialogLy;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.BaseUtil;

import java.io.IOException;

@SuppressLint("ValidFragment")
public class CenterSafeMailFragment extends BaseFragment {
	/** 邮箱输入框 */
	private EditText etMail;
	private TextView tvBtnCode;
	private TextView tvBtnSure;
	/** 输入的邮箱 */
	private String emailStr;
	/** 邮箱校验码 */
	private String codeStr;
	/**
	 * Stored so that onDestroyView and the first successful confirm can cancel the running
	 * countdown.
	 */
	private TimeCount mTimeCount;
	private EditText etCode;
	private TextView tvProblem;
	private TextView tvMailTitle;
	/**
	 * True when the shared safe-home model reports no bound email; setTitle then always shows the
	 * "bind email" texts.
	 */
	private boolean newAccount;
	private boolean hasBindMail;// 是否绑定过邮箱
	/**
	 * Set in onDestroyView and cleared in onResume; the getData callback checks it before touching
	 * the title.
	 */
	private boolean isDestroy;
	/**
	 * Starts at VERIFYEMAILCODE, is overwritten by sendData, and is switched to UPDATEMAIL in
	 * clickSure.
	 */
	private int bindAction = LySdkUserApi.VERIFYEMAILCODE;
	/**
	 * Supplied at construction and may be null; it is notified only after the final bind succeeds
	 * or after an unbind succeeds.
	 */
	private CenterSafeSettingFragment.OnSafeSettingBackListener mOnSafeSettingBackListener;
	private Context context;
	@SuppressLint("ValidFragment")
	public CenterSafeMailFragment(CenterSafeSettingFragment.OnSafeSettingBackListener onSafeSettingBackListener){
		this.mOnSafeSettingBackListener = onSafeSettingBackListener;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ilong_center_safe_mail, container, false);
		context = mActivity;
		// Reads the shared model, so newAccount stays false if the model has not been loaded yet.
		if(IlongSDK.mSafeHomeModel != null && !IlongSDK.mSafeHomeModel.isBindEmail()){
			newAccount = true;
		}
		initView(view);
		getData();
		initClick();
		return view;
	}

	@Override
	public void onDestroyView() {
		setUserCenterTitle(R.string.center_item_safe);
		try{
			if(mTimeCount != null){
				mTimeCount.cancel();
				mTimeCount = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		isDestroy = true;
		super.onDestroyView();
	}
	@Override
	public void onResume() {
		isDestroy = false;
		setBackIconVisible(true);
		super.onResume();
	}
	private void initView(View view) {
		etMail = (EditText) view.findViewById(R.id.center_phone_number_et);
		tvBtnCode = (TextView) view.findViewById(R.id.center_phone_code_send_btn);
		tvBtnSure = (TextView) view.findViewById(R.id.center_phone_sure_btn);
		tvMailTitle = (TextView) view.findViewById(R.id.center_phone_number_title);
		etCode = (EditText) view.findViewById(R.id.center_phone_code_et);
		tvProblem = (TextView)view.findViewById(R.id.center_phone_problem);
		tvProblem.setVisibility(View.GONE);
		// hasBindMail is false here unless sendData has already run; getData calls setTitle again
		// once the server answers.
		setTitle(!hasBindMail);
		setMailEditable(false);
	}

	private void setTitle(boolean isNewMail){
		UserCenterActivity parentActivity = (UserCenterActivity) mActivity;
		// For a new account the isNewMail flag is ignored.
		if (newAccount) {// 新账号，标题为“绑定邮箱’
			parentActivity.setHomeTitle(R.string.ilong_email_null_title);
			tvMailTitle.setText(R.string.ilong_email_null_label);
			etMail.setHint(R.string.ilong_email_null_hint);
		} else {
			// 老账号 ，标题为‘重新绑定邮箱’
			if(isNewMail){
				parentActivity.setHomeTitle(R.string.ilong_email_title);
				tvMailTitle.setText(R.string.ilong_email_label);
			}else{
				parentActivity.setHomeTitle(R.string.center_safe_setting_mail_change);
				tvMailTitle.setText(R.string.email_old);
			}
			etMail.setHint(R.string.ilong_email_hint);
		}
	}
	private void initClick() {
		// 发送验证码
		tvBtnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emailStr = etMail.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces counts as empty.
				if (emailStr.isEmpty()) {
					ToastTool.showShortToast(mActivity,
							R.string.center_tip_input_mail);
					return;
				}
				if (!BaseUtil.emailValidation(emailStr)) {
					ToastTool.showShortToast(mActivity,
							R.string.center_tip_input_mail_form_wrong);
					return;
				}

				// Disables the button before the request, so repeated taps cannot send several
				// codes; every path in sendCode either starts the countdown or enables the button
				// again.
				setBtnCodeEdit(false, false);
				LoadingDialogHelper.startProgressDialog(mActivity);
				sendCode();
			}
		});

		// 点击确定
		tvBtnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				emailStr = etMail.getText().toString().trim();
				codeStr = etCode.getText().toString().trim();
				if (emailStr.isEmpty()) {
					ToastTool.showShortToast(mActivity,
							R.string.center_tip_input_mail);
					return;
				}
				if (codeStr.isEmpty()) {
					ToastTool.showShortToast(mActivity,
							R.string.center_tip_input_phone_code);
					return;
				}
				// Only checks for empty input; the email format is checked only when a code is
				// sent.
				clickSure();
			}
		});

		// 遇到问题？
		tvProblem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBottomDialog();
			}
		});

	}
	
	private void setMailEditable(boolean enable){
        // getResources needs the fragment to be attached, so a late network callback after detach
        // does nothing here.
        if(!isAdded())
            return;
        if(enable){
            etMail.setTextColor(getResources().getColor(R.color.centerTitle));
            etMail.setEnabled(true);
            etMail.setFocusable(true);
        }else{
            etMail.setTextColor(getResources().getColor(R.color.center_item_gray));
            etMail.setEnabled(false);
        }
	}
	
	private void setBtnCodeEdit(boolean isCanEdit,boolean isAgain){
		try{
			if(isCanEdit){
				if(isAgain){
					tvBtnCode.setText(R.string.center_safe_setting_code_again);
				}else{
					tvBtnCode.setText(R.string.pwd_forget_send_code);
				}
				tvBtnCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ilong_center_orange_btn_bg));
				tvBtnCode.setEnabled(true);
			}else{
				tvBtnCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ilong_center_phone_code));
				tvBtnCode.setEnabled(false);
				// Only the disabled branch clears focusability; the enabled branch does not
				// restore it.
				tvBtnCode.setFocusable(false);
			}
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}
	private void clearAllData(){
		// Posted to the UI thread because it is called from a network callback and changes views.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				emailStr = "";
				codeStr = "";
				etMail.setText("");
				etCode.setText("");
				// Enables the send button and the email field again, so the user can enter the new
				// address and request a new code.
				setBtnCodeEdit(true,false);
				setMailEditable(true);
			}
		});
	}
	/** 获取到之前的邮箱 */
	private void getData() {
		LySdkUserApi.getBindEmail(new IHttpCallback() {

			@Override
			public void onResponse(String response) {
				String jsonStr = NetworkUtils.getReturnData(mActivity, response);
				if(!TextUtils.isEmpty(jsonStr)){
					JSONObject object = JSON.parseObject(jsonStr);
					// The server's JSON object is expected to have an "email" key; its value is
					// shown read-only because an address is already bound.
					emailStr = object.getString("email");
					etMail.setText(emailStr);
					setMailEditable(false);
					hasBindMail = true;
				}
				// An empty payload means no email is bound, so the field becomes editable for a
				// first binding.
				if(TextUtils.isEmpty(jsonStr)){
					hasBindMail = false;
					setMailEditable(true);
				}
				// UI已销毁，则不需要再更新UI
                if(!isDestroy) {
                    setTitle(!hasBindMail);
                }
			}

			@Override
			public void onFail(IOException exception) {
				ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
			}
		});
	}

	/** 发送验证码 */
	private void sendCode() {
		// The boolean is true when the code is for a new address (BINDNEWEMAIL or UPDATEMAIL) and
		// false when it checks the existing one (VERIFYEMAILCODE).
		LySdkUserApi.sendMailCode(bindAction != LySdkUserApi.VERIFYEMAILCODE,emailStr,new IHttpCallback() {

			@Override
			public void onResponse(String response) {
				try {
					org.json.JSONObject json = new org.json.JSONObject(response);
					// Code 311 is handled before the generic success check: it shows the "email
					// exists" message and enables the button again without starting the countdown.
					if(json.getInt("code") == 311){
						ToastTool.showShortToast(mActivity,
								TextInfo.Error_Email_Exist);
						setBtnCodeEdit(true, false);
					}else if (NetworkUtils.isReturnSuc(mActivity, response)) {
						ToastTool.showShortToast(mActivity,
								R.string.center_tip_send_code_suc);
						// Starts a 60000 ms countdown that ticks every 1000 ms, which gives about
						// 60 tick updates on the button.
						startCaptureTimeCount(mActivity.getApplicationContext(),
								60000, 1000, tvBtnCode);
					}else {
						setBtnCodeEdit(true, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					setBtnCodeEdit(true, false);
				}
				// Runs after every branch, so the progress dialog started in the click handler is
				// always dismissed on a response.
				LoadingDialogHelper.stopProgressDialog();
				
			}


			@Override
			public void onFail(IOException exception) {
				ToastTool.showShortToast(mActivity,
						R.string.center_tip_send_code_fail);
				setBtnCodeEdit(true,false);
				LoadingDialogHelper.stopProgressDialog();
			}
		});
	}

	/** 绑定新邮箱 */
	private void clickSure() {
		Log.e("","bindAction:" + bindAction);
		LySdkUserApi.bindEmail(bindAction,emailStr,codeStr, new IHttpCallback() {
			@Override
			public void onResponse(String response) {
				if (NetworkUtils.isReturnSuc(mActivity, response)) {
					// First step done: the old address is verified, so the next confirm will
					// submit the new address as UPDATEMAIL.
					if(bindAction == LySdkUserApi.VERIFYEMAILCODE) {
						bindAction = LySdkUserApi.UPDATEMAIL;
						setTitle(true);
						// Cancelling before clearAllData keeps a later onTick or onFinish from
						// overwriting the button text that clearAllData resets.
						if (null != mTimeCount) {
							mTimeCount.cancel();
						}
						clearAllData();
						ToastTool.showShortToast(mActivity, R.string.center_safe_new_mail_tip);
					}else{
						// Second step, or a direct first-time bind: the parent screen is notified
						// before this page is popped.
						if(mOnSafeSettingBackListener != null){
							mOnSafeSettingBackListener.OnSafeSettingBack();
						}
						ToastTool.showShortToast(mActivity,
								R.string.center_tip_bind_new_suc);
						backPage();
						setUserCenterTitle(R.string.center_item_safe);
					}
				}
			}
			@Override
			public void onFail(IOException exception) {
				ToastTool.showShortToast(mActivity,
						TextInfo.Request_Failed);

			}
		});
	}


	/**
	 * Sends the emailStr and codeStr fields as they are when the user confirms; after a successful
	 * first step clearAllData has already emptied them.
	 */
	private void unbindEmail(  String emailStr,  String code){
		LoadingDialogHelper.startProgressDialog(mActivity);
		LySdkUserApi.unbindEmail(emailStr, code, new IHttpCallback() {

			@Override
			public void onResponse(String response) {
				// The dialog is stopped before the result is checked, so it closes on both success
				// and failure responses.
				LoadingDialogHelper.stopProgressDialog();
				if(NetworkUtils.isReturnSuc(mActivity, response)){
					backPage();
					ToastTool.showShortToast(mActivity, R.string.center_tip_unbind_suc);
					if(mOnSafeSettingBackListener != null){
						mOnSafeSettingBackListener.OnSafeSettingBack();
					}
				}

			}

			@Override
			public void onFail(IOException exception) {
				ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
				LoadingDialogHelper.stopProgressDialog();
			}
		});
	}

	/**
	 * 显示邮箱的弹框选项
	 */
	private void showBottomDialog() {
		new ActionSheetDialog(mActivity).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(getString(R.string.email_unlink), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						CustomDialogLy.Builder dialog = new CustomDialogLy.Builder(mActivity);
						dialog.setMessage(R.string.exchage_dialog_unbind_email);
						dialog.setCancel(false);
						dialog.setNegativeButton(R.string.exchage_dialog_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						dialog.setPositiveButton(R.string.text_confirm,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Uses the fields rather than re-reading the inputs, so it sends
								// whatever the last button press stored.
								unbindEmail(emailStr,codeStr);
							}
						});
						dialog.create().show();
					}

				}).show();
	}
	@Override
	public void sendData(Object object) {
		super.sendData(object);
		// The object must be a non-null Boolean; any other type throws ClassCastException, and
		// null throws NullPointerException when it is unboxed.
		hasBindMail = (Boolean)object;
		if(hasBindMail){
			// An already bound address must be verified first, while an account without one binds
			// a new address directly.
			bindAction = LySdkUserApi.VERIFYEMAILCODE;
		}else{
			bindAction = LySdkUserApi.BINDNEWEMAIL;
		}
	}

	/** 倒数计时器 */
	class TimeCount extends CountDownTimer {
		/**
		 * The button that shows the countdown; the same view is passed in as tvBtnCode.
		 */
		TextView textView;
		private Context mContext;

		public TimeCount(Context context,long millisInFuture, long countDownInterval, TextView tv) {
			super(millisInFuture, countDownInterval);
			textView = tv;
			mContext = context;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			textView.setText(TextInfo.Text_Request);
			textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ilong_center_orange_btn_bg));
			textView.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division rounds the time down, so 59400 ms left shows "59 s".
			textView.setText(millisUntilFinished / 1000 + " s");
		}
	}
	/**
	 * 获取验证倒计时
	 */
	private void startCaptureTimeCount(Context context, long millisInFuture,long countDownInterval, TextView mTextView) {
		// The button is disabled and turned grey here, apart from setBtnCodeEdit, so it stays
		// blocked until TimeCount.onFinish enables it.
		mTextView.setEnabled(false);
		mTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ilong_center_phone_code));
		// Any previous timer in mTimeCount is replaced without being cancelled here.
		mTimeCount = new TimeCount(context,millisInFuture, countDownInterval, mTextView);
		mTimeCount.start();
	}
}
