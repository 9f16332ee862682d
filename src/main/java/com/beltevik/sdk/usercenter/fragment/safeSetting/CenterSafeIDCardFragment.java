/*
 * Shows and submits the user's real-name ID verification inside the user center. The verify flag
 * kept in the shared IlongSDK.mUserInfo picks one of two layouts: 0 shows an empty name and ID
 * form, and 1 shows the stored values masked and read-only. initData then asks the server for the
 * current state and redraws the same views, overwriting mVerify. The confirm button either leaves
 * a verified page or validates the input and posts it. Either success code writes the values back
 * into mUserInfo, closes the page and notifies the optional back listener.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.tools.ToastUtils;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.BaseUtil;
import com.weltazo.tool.DeviceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CenterSafeIDCardFragment extends BaseFragment {

    private RelativeLayout rlUnbind;
    private LinearLayout llBind;
    private EditText etName;
    private EditText etCode;
    private TextView tvConfirm;
    private int mVerify = 1;
    private Context context;
    /**
     * Only set by the one-argument constructor; with the no-argument constructor it stays null, so
     * each call to it is null-checked.
     */
    private CenterSafeSettingFragment.OnSafeSettingBackListener mOnSafeSettingBackListener;

    public CenterSafeIDCardFragment() {
    }

    @SuppressLint("ValidFragment")
    public CenterSafeIDCardFragment(CenterSafeSettingFragment.OnSafeSettingBackListener onSafeSettingBackListener) {
        this.mOnSafeSettingBackListener = onSafeSettingBackListener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(
                R.layout.ilong_center_safe_idcard, container, false);
        // Assigned before initView so the context is in place before any view or network work
        // starts.
        context = mActivity;
        // initView must run before initData, because initData's callback writes to the views that
        // initView looks up.
        initView(view);
        initData();
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Puts back the parent safe-settings title as this page is torn down, since onResume
        // replaced it.
        setUserCenterTitle(R.string.center_item_safe);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        setBackIconVisible(true);
        // Casts without a check, so this fragment only works when hosted by UserCenterActivity.
        UserCenterActivity parentActivity = (UserCenterActivity) mActivity;
        parentActivity.setHomeTitle(R.string.center_safe_setting_idcard);
        super.onResume();
    }

    private void initView(View view) {
        etName = (EditText) view.findViewById(R.id.center_idcatd_name_et);
        etCode = (EditText) view.findViewById(R.id.center_idcard_code_et);
        tvConfirm = (TextView) view.findViewById(R.id.center_idcard_confirm_tv);
        rlUnbind = (RelativeLayout) view.findViewById(R.id.center_idcard_code_title_unbind);
        llBind = (LinearLayout) view.findViewById(R.id.center_idcard_code_title_bind);

        // Name input is capped at 20 characters and the ID number at 18, matching the longest ID
        // that getMasked() masks.
        BaseUtil.setInputLenWithNoBlank(etName, 20);
        BaseUtil.setInputLenWithNoBlank(etCode, 18);

        // If getVerify returns null or non-numeric text, Integer.parseInt throws
        // NumberFormatException and the view is never built. Values other than 0 and 1 match
        // neither branch below, so both layouts keep their XML visibility.
        mVerify = Integer.parseInt(IlongSDK.mUserInfo.getVerify());

        if (mVerify == 0) {
            rlUnbind.setVisibility(View.VISIBLE);
            llBind.setVisibility(View.GONE);
        } else if (mVerify == 1) {
            rlUnbind.setVisibility(View.GONE);
            llBind.setVisibility(View.VISIBLE);

            // Fills in locally cached values straight away, so the masked data shows while
            // initData's request is still running.
            etName.setText(getMasked(IlongSDK.mUserInfo.getRealname()));
            etCode.setText(getMasked(IlongSDK.mUserInfo.getIdcard()));

            setEditable(etName, false);
            setEditable(etCode, false);
        }
    }

    private void initClick() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mVerify may already hold the server's value from initData, so the button follows
                // the latest known state.
                if (mVerify == 1) {
                    backPage();
                    setUserCenterTitle(R.string.center_item_safe);
                } else {
                    // Inputs are trimmed before checking. The name is checked first, so when both
                    // are invalid only the name toast appears.
                    String name = etName.getText().toString().trim();
                    String idCode = etCode.getText().toString().trim();

                    if (!DeviceUtil.isValidateAllUserName(name)) {
                        ToastUtils.show(mActivity, R.string.card_tips_1);
                    } else if (!DeviceUtil.isValidatedAllIdcard(idCode)) {
                        ToastUtils.show(mActivity, R.string.card_tips_2);
                    } else {
                        bindUserCard(name, idCode);
                    }
                }
            }
        });
    }

    /**
     * Sends the name, ID number and session token as JSON to the verification endpoint. A loading
     * dialog stays up until one of the two callbacks closes it.
     */
    public void bindUserCard(final String userName, final String userCardId) {
        LoadingDialogHelper.startProgressDialog(mActivity);
        String url = Constant.httpsHost + "/V201601/Profile/verified";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("realname", userName);
        params.put("idcard", userCardId);
        params.put("access_token", IlongSDK.getInstance().mToken);
        HttpUtil.newHttpsIntance(mActivity).httpsPostJSON(mActivity, url, params, new SdkJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content) {
                LoadingDialogHelper.stopProgressDialog();
                // Stays 0 if parsing fails, but the catch block handles that case on its own path.
                int code = 0;
                try {
                    JSONObject json = new JSONObject(content);
                    code = json.getInt("errno");
                    // Errno 200 and 102 are both handled as verified and differ only in their
                    // toast. Either one stores verify "1" so that the next open shows the masked
                    // view.
                    if (code == 200) {
                        ToastUtils.show(mActivity, R.string.card_tips_3);
                        IlongSDK.mUserInfo.setVerify("1");
                        IlongSDK.mUserInfo.setRealname(userName);
                        IlongSDK.mUserInfo.setIdcard(userCardId);

                        backPage();
                        setUserCenterTitle(R.string.center_item_safe);
                        if (mOnSafeSettingBackListener != null) {
                            mOnSafeSettingBackListener.OnSafeSettingBack();
                        }
                    } else if (code == 102) {
                        ToastUtils.show(mActivity, R.string.card_tips_4);
                        IlongSDK.mUserInfo.setVerify("1");
                        IlongSDK.mUserInfo.setRealname(userName);
                        IlongSDK.mUserInfo.setIdcard(userCardId);

                        backPage();
                        setUserCenterTitle(R.string.center_item_safe);
                        if (mOnSafeSettingBackListener != null) {
                            mOnSafeSettingBackListener.OnSafeSettingBack();
                        }

                    } else {
                        ToastUtils.show(mActivity, R.string.card_tips_5);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mActivity, R.string.card_tips_5);
                }
            }

            @Override
            public void ReqNo(Object reqObject, NetException slException) {
                // Transport failures close the dialog and show a separate toast, leaving all local
                // state unchanged.
                LoadingDialogHelper.stopProgressDialog();
                ToastUtils.show(mActivity, R.string.card_tips_verify_failed);
            }

        });
    }

    private void initData() {
        LoadingDialogHelper.startProgressDialog(mActivity);

        LySdkUserApi.getRealnameInfo(new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                LoadingDialogHelper.stopProgressDialog();

                // A null result means getReturnData did not yield usable data, and the views keep
                // what initView drew.
                String jsonStr = NetworkUtils.getReturnData(mActivity, result);
                if (jsonStr != null) {
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(jsonStr);
                    // fastjson's getIntValue returns 0 when the key is absent, which shows the
                    // unbound form.
                    mVerify = object.getIntValue("verify");
                    if (mVerify == 0) {
                        rlUnbind.setVisibility(View.VISIBLE);
                        llBind.setVisibility(View.GONE);
                    } else if (mVerify == 1) {
                        rlUnbind.setVisibility(View.GONE);
                        llBind.setVisibility(View.VISIBLE);

                        String realname = object.getString("realname");
                        String idcard = object.getString("idcard");
                        // Only a verified response refreshes the cached realname and idcard. An
                        // unbound response leaves the old cached values in place.
                        IlongSDK.mUserInfo.setRealname(realname);
                        IlongSDK.mUserInfo.setIdcard(idcard);
                        etName.setText(getMasked(realname));
                        etCode.setText(getMasked(idcard));

                        setEditable(etName, false);
                        setEditable(etCode, false);
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                // Failure only closes the dialog, so the page falls back to the state initView
                // drew from the cache.
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    // Short values keep only the first character; longer ones (ID numbers) keep the first 3 and last 4.
    private String getMasked(String name) {
        // A null or empty input returns "". For example, a 5-character name "abcde" has length 5 <
        // 17, giving "a****". An 18-character ID gives 3 + 11 stars + 4 = 18 characters. A
        // 1-character value comes back unchanged.
        String masked = "";

        if (!TextUtils.isEmpty(name)) {
            if (name.length() < 17) {
                masked = name.substring(0, 1) + getStars(name.length() - 1);
            } else {
                masked = name.substring(0, 3) + getStars(11) + name.substring(name.length() - 4);
            }
        }

        return masked;
    }

    /**
     * A count of zero or less skips the loop and returns "".
     */
    private String getStars(int count) {
        String stars = "";
        for (int i = 0; i < count; i++) {
            stars += "*";
        }
        return stars;
    }

    private void setEditable(EditText editText, boolean isEditable) {
        try {
            // getResources throws when the fragment is not attached, which can happen if the
            // network callback arrives after the page was left. The guard and the catch make that
            // a no-op.
            if (isAdded()) {
                if (isEditable) {
                    editText.setTextColor(getResources().getColor(R.color.centerTitle));
                    editText.setEnabled(true);
                    editText.setFocusable(true);
                } else {
                    editText.setTextColor(getResources().getColor(R.color.center_item_gray));
                    editText.setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
