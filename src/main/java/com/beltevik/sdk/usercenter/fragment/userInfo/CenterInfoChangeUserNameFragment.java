/*
 * Lets the user set a user name, either plainly or with a from-bind-phone flag that changes the
 * tip text and the title restored on exit. The save click trims the input, checks its length and
 * first character, then calls LySdkUserApi.saveUserName. On a reply that NetworkUtils.isReturnSuc
 * accepts, it notifies the constructor callback and the static listener, leaves the page, rewrites
 * the user record that DeviceUtil keeps in local files with the new name, and, when phone
 * permission is granted, posts a record to the server whose outcome is only logged.
 */
package com.beltevik.sdk.usercenter.fragment.userInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelin.androidm.permission.MPerMissionTool;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.i.ILongNomalCallback;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.util.BaseUtil;
import com.weltazo.tool.DeviceUtil;
import com.weltazo.tool.Logd;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * description：设置用户名
 */
@SuppressLint("ValidFragment")
public class CenterInfoChangeUserNameFragment extends BaseFragment {
    /**
     * Static, so one listener is shared by every instance and stays set until
     * setOnUserNameChangeListener replaces it; it is told after each successful save.
     */
    public static OnUserNameChangeListener mUserNameChangeListener;
    private EditText etName; // 填写新用户名的输入框
    private TextView tvBtnSave; // 保存按钮
    private TextView topTip;

    private Context context;
    private ILongNomalCallback mILongNomalCallback;
    /**
     * Set only by the two-argument constructor; it picks the tip text in initView and which title
     * onDestroyView restores.
     */
    private boolean mIsFromBindPhone;
    private String strName;

    @SuppressLint("ValidFragment")
    public CenterInfoChangeUserNameFragment(ILongNomalCallback cb) {
        mILongNomalCallback = cb;
    }

    public CenterInfoChangeUserNameFragment(boolean isFromBindPhone, ILongNomalCallback cb) {
        mILongNomalCallback = cb;
        mIsFromBindPhone = isFromBindPhone;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_center_info_change_name, container, false);
        context = mActivity;
        initView(view);
        initData();
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mIsFromBindPhone) {
            setUserCenterTitle(R.string.center_safe_setting_phone_change);
        } else {
            setUserCenterTitle(R.string.center_userinfo_title);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        UserCenterActivity activity = ((UserCenterActivity) mActivity);
        activity.setHomeTitle(R.string.center_userinfo_username_title_set);
        super.onResume();
    }

    private void initView(View view) {
        UserCenterActivity activity = ((UserCenterActivity) mActivity);
        etName = (EditText) view.findViewById(R.id.center_changename_et);
        tvBtnSave = (TextView) view.findViewById(R.id.center_changename_save_btn);
        topTip = (TextView) view.findViewById(R.id.center_changename_tip);
        // Only the tip depends on the flag; both branches set the same title.
        if (mIsFromBindPhone) {
            topTip.setText(R.string.center_userinfo_username_tip2);
            activity.setHomeTitle(R.string.center_userinfo_username_title_set);
        } else {
            activity.setHomeTitle(R.string.center_userinfo_username_title_set);
        }
        // The limit of 15 here matches the upper bound checked again on click.
        BaseUtil.setInputLenWithNoBlank(etName, 15);
    }

    /**
     * 初始化onclick事件
     */
    private void initClick() {
        tvBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strName = etName.getText().toString().trim();
                // Trimmed input must have 6 to 15 characters and start with a letter as judged by
                // BaseUtil.isLetterBegin; for example "abc12" fails as too short, while "abcdef"
                // passes if isLetterBegin accepts it.
                boolean tooShort = strName.length() < 6;
                boolean notLetterFirst = !BaseUtil.isLetterBegin(strName);
                boolean tooLong = strName.length() > 15;
                // The non-short-circuit | makes no difference because all three flags are already
                // computed; any single true flag gives the same input-error toast.
                if (tooShort | notLetterFirst | tooLong) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_intput_err);
                } else {
                    saveName();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * Sends the field strName that the click handler set just before, not a parameter.
     */
    private void saveName() {
        LySdkUserApi.saveUserName(strName, new IHttpCallback() {
            @Override
            public void onResponse(String json) {
                boolean suc = NetworkUtils.isReturnSuc(mActivity, json);
                if (suc) {
                    if (mILongNomalCallback != null) {
                        mILongNomalCallback.onBack();
                    }
                    // Both the constructor callback and the static listener run, callback first,
                    // before the toast and backPage.
                    if (mUserNameChangeListener != null) {
                        mUserNameChangeListener.OnUserNameChange();
                    }

                    ToastTool.showShortToast(mActivity, R.string.center_tip_modify_suc);
                    backPage();
                    // After leaving the page, the locally stored user record is rewritten: the new
                    // name and the stored PWD are packed into CONTENT, PWD is dropped from the
                    // map, and USERNAME gets the new name before the map is written back.
                    HashMap<String, String> map = DeviceUtil.readUserFromFiles(mActivity);
                    String userinfo;
                    try {
                        userinfo = makeUserInfo("USER_NORMAL", strName, map.get("PWD"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If packing fails the method returns here, so the file keeps its old
                        // contents and no record is sent, even though the server already accepted
                        // the change.
                        return;
                    }
                    map.remove("CONTENT");
                    map.remove("PWD");
                    map.put("CONTENT", userinfo);
                    map.put("USERNAME", strName);
                    DeviceUtil.writeUserToFile(map, mActivity);
                    // sendRecord reads TYPE from this same map, so the record reflects whatever
                    // type the stored file held.
                    sendRecord(map);

                }
            }

            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
            }
        });
    }

    /**
     * Builds JSON with "username" plus "password" for USER_NORMAL or "pid" for USER_NOTREGISTER;
     * any other type gets only the name. The JSON text goes through DeviceUtil.encodeData and that
     * result is returned; saveName calls it with USER_NORMAL.
     */
    public String makeUserInfo(String type, String strUser, String allData) throws Exception {
        // 拼装用户信息
        JSONObject json = new JSONObject();
        json.put("username", strUser);
        if (type.equals("USER_NORMAL")) {
            json.put("password", allData);//用户名密码
        } else if (type.equals("USER_NOTREGISTER")) {
            json.put("pid", allData);
        }
        return DeviceUtil.encodeData(json.toString());
    }

    private void sendRecord(final HashMap<String, String> map) {
        // Posts only when MPerMissionTool.hasPhonePermision is true; otherwise nothing is sent.
        if (MPerMissionTool.hasPhonePermision(mActivity)) {
            String url = Constant.httpsHost + "/V201601/record/set";
            Map<String, Object> param = new HashMap<>(0);
            param.put("mac", DeviceUtil.getIMEI(mActivity));
            param.put("datetime", System.currentTimeMillis());
            // type is 0 when the stored TYPE equals "USER_NORMAL", and 1 for any other value.
            if (map.get("TYPE").equals("USER_NORMAL")) {
                param.put("type", 0);
            } else {
                param.put("type", 1);
            }
            param.put("pid", DeviceUtil.getUniqueCode(mActivity));
            param.put("username", map.get("USERNAME"));
            // Both handlers only log the result; neither touches the saved file or the UI.
            HttpUtil.newHttpsIntance(mActivity).httpsPostJSON(mActivity, url, param, new SdkJsonReqHandler(param) {

                @Override
                public void ReqYes(Object reqObject, String content) {
                    Logd.d("SdkJsonReqHandler", "sendrecord：" + content);
                }

                @Override
                public void ReqNo(Object reqObject, NetException slException) {
                    Logd.d("SdkJsonReqHandler", "sendrecord：" + slException);
                }

            });
        }
    }

    /**
     * 外部传入数据 供内部处理
     */
    @Override
    public void sendData(Object object) {
        // The value is not put into the input; a save click replaces it with the trimmed text
        // before sending.
        strName = object.toString();
        Logd.e("object=" + object + "strName=" + strName);
    }

    public static void setOnUserNameChangeListener(OnUserNameChangeListener listener) {
        mUserNameChangeListener = listener;
    }

    /**
     * Implemented by whoever registers through setOnUserNameChangeListener; called with no
     * arguments after each successful save.
     */
    public interface OnUserNameChangeListener {
        void OnUserNameChange();
    }
}
