/*
 * A phone-binding screen for the user center runs the change of a bound phone in two steps: first
 * verify the current number, then bind a new one. An account with no phone binds directly. On
 * creation it asks the server for the bound number, which sets the title and whether the number
 * field can be edited. changeNewPhoneAction selects the endpoints for both the send-code and
 * confirm actions. onCheckSuccess moves step 0 to step 1, or ends the flow by storing the phone
 * and notifying the listeners. The problem link leads to unbinding, which may first route through
 * CenterInfoChangeUserNameFragment.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.i.ILongNomalCallback;
import com.beltevik.sdk.language.ErrorMsg;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.tools.SPUtils;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.dialog.ActionSheetDialog;
import com.beltevik.sdk.usercenter.dialog.CustomDialogLy;
import com.beltevik.sdk.usercenter.dialog.UnbingSuccessDialog;
import com.beltevik.sdk.usercenter.fragment.userInfo.CenterInfoChangeUserNameFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterUserInfoModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.weltazo.tool.DeviceUtil;
import com.weltazo.tool.Logd;

import java.io.IOException;

/**
 * Holds its listener and flags in fields that the constructors set, so the host must pick the
 * constructor that matches how the screen was opened.
 */
@SuppressLint("ValidFragment")
public class CenterSafePhoneFragment extends BaseFragment {

  //手机号修改操作： 0.验证原手机；  1.绑定新手机；  2.未绑定时绑定手机
  private boolean isBindPhone = true;
  /**
   * Starts at 0, so the default constructors begin by verifying the current phone until sendData
   * or the two-argument constructor sets 2.
   */
  private int changeNewPhoneAction = 0;
  /**
   * phoneStr is re-read from the field on each button press, and getData also fills it, so the
   * bind-state check there depends on this starting value.
   */
  private String phoneStr = "", codeStr;

  private TextView tvProblem;
  private TextView tvTitle1;
  private TextView tvBtnCode;
  private TextView tvBtnSure;

  private EditText etPhone, etCode;
  /**
   * Kept so that onDestroyView and onCheckSuccess can stop a running countdown before it writes to
   * the code button again.
   */
  private TimeCount mTimeCount;
  private Context context;

  private CenterUserInfoModel userInfoModel;
  /**
   * Stays -1 until unBind has parsed the account info.
   */
  private int mIsNamed = -1;
  private String mUserName = "";
  /**
   * Set in onDestroyView and cleared in onResume, so a getData reply that arrives after the view
   * is gone skips setTitle.
   */
  private boolean isDestroy;
  /**
   * Either listener may be null, and each is null-checked before it is notified, after a finished
   * bind or unbind.
   */
  private OnBindPhoneBackListener mBindPhoneBackListener;
  private CenterSafeSettingFragment.OnSafeSettingBackListener mOnSafeSettingBackListener;
  /**
   * Compared only with 1002 in onCheckSuccess, where it decides between finishing the activity and
   * backPage; the other constructors leave it at 0.
   */
  private int mJumpType;

  public CenterSafePhoneFragment() {
  }

  public CenterSafePhoneFragment(OnBindPhoneBackListener listener) {
    this.mBindPhoneBackListener = listener;
  }

  public CenterSafePhoneFragment(CenterSafeSettingFragment.OnSafeSettingBackListener listener) {
    this.mOnSafeSettingBackListener = listener;
  }

  public CenterSafePhoneFragment(boolean isBindPhone, int jumpType) {
    this.isBindPhone = isBindPhone;
    this.mJumpType = jumpType;
    // as sendData does: no phone yet starts at step 2 (bind directly)
    this.changeNewPhoneAction = isBindPhone ? 0 : 2;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.ilong_center_safe_phone, container, false);
    // initView and the click handlers read mActivity, so it must already be set by BaseFragment
    // when the view is created.
    context = mActivity;
    initView(view);
    initData();
    initClick();
    return view;
  }

  @Override
  public void onDestroyView() {
    // Marked before the timer is cancelled, so callbacks that are still in flight see the view as
    // gone.
    isDestroy = true;
    setUserCenterTitle(R.string.center_item_safe);
    // Cancelling stops onTick and onFinish from changing a TextView that no longer belongs to a
    // live view.
    try {
      if (mTimeCount != null) {
        mTimeCount.cancel();
        mTimeCount = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    isDestroy = false;
    setBackIconVisible(true);
    super.onResume();
  }

  private void initView(View v) {
    etPhone = (EditText) v.findViewById(R.id.center_phone_number_et);
    tvBtnCode = (TextView) v.findViewById(R.id.center_phone_code_send_btn);
    tvBtnSure = (TextView) v.findViewById(R.id.center_phone_sure_btn);

    tvTitle1 = (TextView) v.findViewById(R.id.center_phone_number_title);

    etCode = (EditText) v.findViewById(R.id.center_phone_code_et);
    tvProblem = (TextView) v.findViewById(R.id.center_phone_problem);

    // setView runs before the later setText and setVisibility calls, so on first layout the button
    // reads text_confirm and the problem link stays hidden, whatever isBindPhone is.
    setView();
    setTitle(isBindPhone);
    tvBtnSure.setText(R.string.text_confirm);

    tvProblem.setVisibility(View.GONE);

    // The number stays read-only until getData finds no bound phone and unlocks it.
    setPhoneEdit(false);

    // The confirm button is 45dp tall, with 15dp side margins and a 50dp top margin in portrait or
    // 15dp in landscape.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mActivity, 45));
    if (DeviceUtil.isScreenOrientationPortrait(mActivity)) {
      params.setMargins(DeviceUtil.dip2px(mActivity, 15), DeviceUtil.dip2px(mActivity, 50), DeviceUtil.dip2px(mActivity, 15), 0);
      tvBtnSure.setLayoutParams(params);
    }else{
      params.setMargins(DeviceUtil.dip2px(mActivity, 15),  DeviceUtil.dip2px(mActivity, 15), DeviceUtil.dip2px(mActivity, 15), 0);
      tvBtnSure.setLayoutParams(params);
    }


  }

  /**
   * 设置基础显示
   */
  private void setView() {
    // isBindPhone true means there is a phone to change: the problem link shows and the button
    // carries the change-phone label.
    if (isBindPhone) {
      tvProblem.setVisibility(View.VISIBLE);
      tvBtnSure.setText(R.string.center_orange_change_phone_btn_sure);
    } else {
      tvProblem.setVisibility(View.GONE);
      tvBtnSure.setText(R.string.text_confirm);
    }
  }

  private void setTitle(boolean isBindPhone) {
    // The cast throws ClassCastException unless the host activity is a UserCenterActivity.
    UserCenterActivity parentActivity = ((UserCenterActivity) mActivity);
    if (isBindPhone) {
      tvTitle1.setText(R.string.secret_phone_old);
      parentActivity.setHomeTitle(R.string.center_safe_setting_phone_change);
    } else {
      tvTitle1.setText(R.string.text_phone);
      parentActivity.setHomeTitle(R.string.center_safe_setting_phone);
    }
  }

  private void initClick() {

    // The problem link opens the unbind sheet.
    tvProblem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
//      问题反馈
        showBottomDialog();
      }
    });

    tvBtnCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
//      发送验证码
        phoneStr = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
          ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone);
        } else if (phoneStr.length() != 11) {
          ToastTool.showShortToast(mActivity, R.string.text_input_phone_length11);
        } else {
          // The button is locked before the request so a second tap cannot send twice; every reply
          // path of sendCode unlocks it again or starts the countdown.
          setBtnCodeEdit(false, false);
          LoadingDialogHelper.startProgressDialog(mActivity);
          sendCode();
        }
      }
    });

    // Confirm re-reads both fields and requires an 11-character phone and a non-empty code before
    // clickSure picks the endpoint by step.
    tvBtnSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
//      确定
        phoneStr = etPhone.getText().toString().trim();
        codeStr = etCode.getText().toString().trim();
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
   * 设置手机号输入框
   */
  @SuppressWarnings("deprecation")
  private void setPhoneEdit(boolean editable) {
    // getResources needs the fragment to be attached, so a late call after detach does nothing
    // instead of throwing.
    if (!isAdded()) {
      return;
    }
    if (editable) {
      etPhone.setTextColor(getResources().getColor(R.color.centerTitle));
      etPhone.setEnabled(true);
      etPhone.setFocusable(true);
    } else {
      etPhone.setTextColor(getResources().getColor(R.color.center_item_gray));
      etPhone.setEnabled(false);
    }
  }

  @SuppressWarnings("deprecation")
  private void setBtnCodeEdit(boolean editable,boolean again) {
    // Unlike setPhoneEdit, this has no isAdded check; an error from getResources is caught and
    // printed instead.
    try {
      if (editable) {
        // again picks the retry label over the first-send label, but every call here passes false.
        if(again){
          tvBtnCode.setText(R.string.center_safe_setting_code_again);
        }else{
          tvBtnCode.setText(R.string.pwd_forget_send_code);
        }
        tvBtnCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ilong_center_orange_btn_bg));
        tvBtnCode.setEnabled(true);

      } else {
        tvBtnCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ilong_center_phone_code));
        tvBtnCode.setEnabled(false);
        tvBtnCode.setFocusable(false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 清除数据 及显示状态
   */
  private void clearAllData() {
    // Called when step 0 passes, so the new number and its code start empty and the field and
    // button can be used again.
    phoneStr = "";
    codeStr = "";
    etPhone.setText("");
    etCode.setText("");
    setBtnCodeEdit(true,false);
    setPhoneEdit(true);
    etPhone.setHint(R.string.center_safe_new_phone_number_tip);
  }

  /**
   * 获取绑定手机号
   */
  private void getData() {

    // The callback writes to views without an isDestroy check; only the title update is guarded.
    LySdkUserApi.getBindPhone(new IHttpCallback() {
      @Override
      public void onResponse(String response) {
        // A null result leaves phoneStr as it was, normally the initial empty string, so the
        // account is treated as having no phone.
        String data = NetworkUtils.getReturnData(mActivity, response);
        if (data != null) {
          JSONObject jsonObject = JSON.parseObject(data);
          phoneStr = jsonObject.getString("mobile");
          etPhone.setText(phoneStr);
          setPhoneEdit(false);
          isBindPhone = true;
        }
        // An empty mobile value from the server also counts as unbound, and the field opens for
        // entry; changeNewPhoneAction is not changed here.
        if (TextUtils.isEmpty(phoneStr)) {
          isBindPhone = false;
          setPhoneEdit(true);
        }else{
          isBindPhone = true;
        }
        if(!isDestroy){
          setTitle(isBindPhone);
        }
        // These run after every successful reply, so the problem link is hidden and the button
        // reads text_confirm whatever the bind state.
        tvProblem.setVisibility(View.GONE);
        tvBtnSure.setText(R.string.text_confirm);
      }

      @Override
      public void onFail(IOException e) {
        ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
      }
    });
  }

  /**
   * 发送验证码
   */
  private void sendCode() {

    // Step 0 sends the code to the current phone. Steps 1 and 2 use the new endpoint with the
    // bind_phone purpose.
    if (changeNewPhoneAction == 0) {
      LySdkUserApi.sendPhoneCode(false, phoneStr, new IHttpCallback() {
        @Override
        public void onResponse(String response) {
          try {
            // This endpoint reports its status under "code"; the one for the new phone uses
            // "errno". A missing key throws here, and the button comes back.
            org.json.JSONObject json = new org.json.JSONObject(response);
            int code = json.getInt("code");
            if (code == ErrorMsg.ERRNO_MOBILE_EXISTS) {
              ToastTool.showShortToast(mActivity, TextInfo.Error_Phone_Exist);
              setBtnCodeEdit(true,false);
            } else if (NetworkUtils.isReturnSuc(mActivity, response)) {
              etCode.requestFocus();
              ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_suc);
              // A 60000 ms countdown with 1000 ms ticks, holding the application context so the
              // timer does not keep the activity.
              startCaptureTimeCount(mActivity.getApplicationContext(), 60000, 1000, tvBtnCode);
            } else {
              setBtnCodeEdit(true,false);
            }
          } catch (Exception e) {
            e.printStackTrace();
            setBtnCodeEdit(true,false);
          }
          // Runs after both the parse path and the error path, so the loading dialog closes on
          // every reply.
          LoadingDialogHelper.stopProgressDialog();
        }

        @Override
        public void onFail(IOException e) {
          ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
          setBtnCodeEdit(true,false);
          LoadingDialogHelper.stopProgressDialog();
        }
      });
    } else {
      // The same branching as step 0, but the status is read from "errno"; a reply without it is
      // caught below and the button is unlocked.
      LySdkUserApi.sendPhoneCodeNew(phoneStr, LySdkUserApi.Purpose.bind_phone, new IHttpCallback() {
        @Override
        public void onResponse(String response) {

          try {
            org.json.JSONObject json = new org.json.JSONObject(response);
            int errno = json.getInt("errno");
            if (errno == ErrorMsg.ERRNO_MOBILE_EXISTS) {//手机号已存在时 toast 提示并停留在该页面
              ToastTool.showShortToast(mActivity, TextInfo.Error_Phone_Exist);
              setBtnCodeEdit(true,false);
            }else if (NetworkUtils.isReturnSuc(mActivity, response)) {
              etCode.requestFocus();
              ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_suc);
              startCaptureTimeCount(mActivity.getApplicationContext(), 60000, 1000, tvBtnCode);
            } else {
              setBtnCodeEdit(true,false);
            }
          } catch (Exception e) {
            e.printStackTrace();
            setBtnCodeEdit(true,false);
          }
          LoadingDialogHelper.stopProgressDialog();
        }

        @Override
        public void onFail(IOException e) {
          ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
          setBtnCodeEdit(true,false);
          LoadingDialogHelper.stopProgressDialog();
        }
      });
    }

  }

  /**
   * 底部按钮点击确定
   */
  private void clickSure() {
    // Step 0 checks the code against the current phone. Other steps bind phoneStr as the new
    // number.
    if (changeNewPhoneAction == 0) {
      LySdkUserApi.bindPhone(false, phoneStr, codeStr, new IHttpCallback() {
        @Override
        public void onResponse(String response) {
          Logd.e("TAG", "result: " + response);
          // Only a successful reply advances the flow. A failed one leaves the fields as entered
          // for another try.
          if (NetworkUtils.isReturnSuc(mActivity, response)) {
            onCheckSuccess();
          }
        }

        @Override
        public void onFail(IOException e) {
          ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
        }
      });
    } else {
      LySdkUserApi.sendBindPhone(phoneStr, codeStr, new IHttpCallback() {
        @Override
        public void onResponse(String response) {
          Logd.e("TAG", "result: " + response);
          if (NetworkUtils.isReturnSuc(mActivity, response)) {
            onCheckSuccess();
          }
        }

        @Override
        public void onFail(IOException e) {
          ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
        }
      });
    }

  }

  /**
   * 现手机验证成功;
   */
  private void onCheckSuccess() {
    Log.e("--", "changeNewPhoneAction:" + changeNewPhoneAction);
    // From step 0, the screen moves to step 1 in place, without leaving the fragment.
    if (changeNewPhoneAction == 0) {
      changeNewPhoneAction = 1;
      setView();
      tvTitle1.setText(R.string.text_phone_new);
      // The timer is cancelled before clearAllData so a running countdown cannot overwrite the
      // send button that clearAllData just reset.
      if (mTimeCount != null) {
        mTimeCount.cancel();
      }
      clearAllData();
      ToastTool.showShortToast(mActivity, R.string.center_safe_setting_phone_tip);
    } else {
      // Steps 1 and 2 finish here: the shared user info takes the new number before the listeners
      // run, so they can read it.
      IlongSDK.mUserInfo.setPhone(phoneStr);
      if (mOnSafeSettingBackListener != null) {
        mOnSafeSettingBackListener.OnSafeSettingBack();
      }
      if (mBindPhoneBackListener != null) {
        mBindPhoneBackListener.OnBindPhoneBack();
      }
      ToastTool.showShortToast(mActivity, R.string.center_tip_bind_new_suc);
      // Jump type 1002 closes the whole activity. Any other value returns to the previous page.
      if(mJumpType == 1002){
        mActivity.finish();
      }else{
        backPage();
      }

      setUserCenterTitle(R.string.center_item_safe);
    }
  }

  /**
   * 解绑手机
   */
  private void unbindPhone() {
    // The loading dialog started here is stopped on both the success and the failure path.
    LoadingDialogHelper.startProgressDialog(mActivity);
    LySdkUserApi.unbindMobile(new IHttpCallback() {
      @Override
      public void onResponse(String response) {
        LoadingDialogHelper.stopProgressDialog();
        // On success the phone is cleared, both listeners run, the page goes back, the logout flag
        // is set on the device, and the success dialog is shown, in that order.
        if (NetworkUtils.isReturnSuc(mActivity, response)) {
          IlongSDK.mUserInfo.setPhone("");
          tvProblem.setVisibility(View.GONE);
          if (mOnSafeSettingBackListener != null) {
            mOnSafeSettingBackListener.OnSafeSettingBack();
          }
          if (mBindPhoneBackListener != null) {
            mBindPhoneBackListener.OnBindPhoneBack();
          }
          backPage();
          setUserCenterTitle(R.string.center_item_safe);
          ToastTool.showShortToast(mActivity, R.string.center_tip_unbind_suc);
          DeviceUtil.setLogout(mActivity, true);
          showUnbindSuccess();
        }
      }

      @Override
      public void onFail(IOException e) {
        ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
        LoadingDialogHelper.stopProgressDialog();
      }
    });
  }

  /**
   * After an unbind on the safety settings page: the success dialog, whose rows (another phone,
   * an email, a security question) open that page's phone, email and question rows.
   */
  private void showUnbindSuccess() {
    // The settings page is found by its class-name tag. If it is not in the fragment manager, no
    // dialog appears.
    final CenterSafeSettingFragment settings = (CenterSafeSettingFragment) mActivity.getFragmentManager()
        .findFragmentByTag(CenterSafeSettingFragment.class.getName());
    if (settings == null) {
      return;
    }
    new UnbingSuccessDialog(mActivity).builder(new UnbingSuccessDialog.OnBindClickListener() {
      @Override
      public void OnBindClick(int index) {
        UserCenterModel row = new UserCenterModel();
        // The clicked index picks the row type: 0 is phone, 1 is mail, 2 is question. Any other
        // index throws ArrayIndexOutOfBoundsException.
        row.setId(new int[] {CenterSafeSettingFragment.TYPE_PHONE, CenterSafeSettingFragment.TYPE_MAIL,
            CenterSafeSettingFragment.TYPE_QUESTION}[index]);
        settings.clickItem(row);
      }
    }).show();
  }

  private void showBottomDialog() {
    ActionSheetDialog dialog = new ActionSheetDialog(mActivity).builder();
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    dialog.addSheetItem(getString(R.string.text_phone_unlink), ActionSheetDialog.SheetItemColor.Red,
        new ActionSheetDialog.OnSheetItemClickListener() {
          @Override
          public void onClick(int which) {
            // A second confirmation dialog sits behind the sheet item. Cancel does nothing and
            // only the positive button calls unBind.
            CustomDialogLy.Builder dialog = new CustomDialogLy.Builder(mActivity);
            dialog.setMessage(R.string.exchage_dialog_unbind_phone);
            dialog.setCancel(false);
            dialog.setNegativeButton(R.string.exchage_dialog_cancel,
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {

                  }
                });
            dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                unBind();
              }
            });
            dialog.create().show();
          }
        }).show();
  }

  private void unBind() {
    //解绑前先判断 下 账号是否实名认证 
    LySdkUserApi.getUserInfoHome(new IHttpCallback() {
      @Override
      public void onResponse(String response) {
        try {
          String data = NetworkUtils.getReturnData(mActivity, response);
          if (data != null) {
            userInfoModel = JSON.parseObject(data, CenterUserInfoModel.class);
            // The name is stored under key_center_username and read back as the data passed to the
            // name-change screen.
            SPUtils.putString(mActivity, "key_center_username", userInfoModel.getUserName());
            // A non-numeric isNamed value throws NumberFormatException, which the catch below
            // absorbs, so no unbind happens.
            mIsNamed = Integer.parseInt(userInfoModel.getIsNamed());
            mUserName = userInfoModel.getUserName();
            // Matches a name of "ly" followed by exactly 13 word characters, 15 characters in all.
            boolean matches1 = mUserName.matches("^ly\\w{13}$");
            // matches() requires the whole name to fit, so this holds only for names exactly 13
            // characters long, drawn from the bracketed class.
            boolean matches2 = mUserName.matches("[a-f,0-9]{13}$");
            Log.e("CenterSafePhoneFragment", "mIsNamed:" + mIsNamed + "  mUserName:" + mUserName + " matches1" + matches1 + " matches2" + matches2);
            //需要实名认证
            if (mIsNamed == 0 && !TextUtils.isEmpty(mUserName) && (matches1 | matches2)) {
              // Taken when isNamed is 0, the name is not empty and it matches either pattern. The
              // phone is unbound only after the name screen calls onBack.
              CenterInfoChangeUserNameFragment changeUserNameFragment = new CenterInfoChangeUserNameFragment(true, new ILongNomalCallback() {
                @Override
                public void onBack() {
                  setUserCenterTitle(R.string.center_safe_setting_phone_change);
                  //第二步实名认证成功后，需要解绑手机
                  unbindPhone();
                }
              });
              jumpNextFragmentWithData(changeUserNameFragment, CenterInfoChangeUserNameFragment.class.getName(), SPUtils.getString(mActivity, "key_center_username", ""));
            } else {
              unbindPhone();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Runs after every reply, whether parsed, null or throwing.
        LoadingDialogHelper.stopProgressDialog();

      }

      @Override
      public void onFail(IOException e) {
        LoadingDialogHelper.stopProgressDialog();

      }
    });
  }


  private void initData() {
    getData();
  }

  @Override
  public void sendData(Object o) {
    super.sendData(o);
    // The cast needs a Boolean. Another type throws ClassCastException and null throws
    // NullPointerException on unboxing.
    isBindPhone = (boolean) o;
    if (!isBindPhone) {
      changeNewPhoneAction = 2;
    } else {
      changeNewPhoneAction = 0;
    }
  }

  private void startCaptureTimeCount(Context context, long millisInFuture, long countDownInterval, TextView tvCode) {
    // The button is disabled before the first tick, so it cannot be pressed during the countdown.
    tvCode.setEnabled(false);
    tvCode.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ilong_center_phone_code));
    // Each call makes a new timer and replaces the reference, so only the latest one is cancelled
    // later.
    mTimeCount = new TimeCount(context, millisInFuture, countDownInterval, tvCode);
    mTimeCount.start();
  }

  /*定义一个倒计时的内部类 */

  class TimeCount extends CountDownTimer {
    /**
     * Holds the button it counts down on and a context used for the finish-state drawable.
     */
    TextView textView;
    private Context mContext;

    public TimeCount(Context context, long millisInFuture, long countDownInterval, TextView tvFindPwd) {
      super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
      textView = tvFindPwd;
      mContext = context;
    }

    @Override
    public void onFinish() {//计时完毕时触发
      // When the countdown ends the button shows the request text, takes the orange background and
      // is enabled again.
      textView.setText(TextInfo.Text_Request);
      textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ilong_center_orange_btn_bg));
      textView.setEnabled(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
      // Shows whole seconds rounded down, so 59999 ms left reads "59 s".
      textView.setText(millisUntilFinished / 1000 + " s");
    }
  }

  /**
   * Called after a finished bind in step 1 or 2 and after a successful unbind.
   */
  public interface OnBindPhoneBackListener {
    void OnBindPhoneBack();
  }

}
