/*
 * Collects and submits the new password as the second step after CenterModifyPassFragment. It
 * inflates the same layout, but initView ends with verifeSuccess, so the page opens in
 * new-password mode with the verify row hidden and the eye icon shown, which routes confirm to
 * setNewPwd. After a successful update it closes itself and rewrites the locally stored user
 * record. It then calls the listener held in a static field, which the first page uses to close
 * itself too.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.tools.AttrRes;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.VerificationSeekBar;
import com.beltevik.util.BaseUtil;
import com.weltazo.tool.DeviceUtil;
import com.beltevik.util.NoDoubleClickListener;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CenterModifyPassFragment2 extends BaseFragment {
    private TextView tvSeekBar, tvConfirm, tvNewPassTip, tvInputLeft;
    private VerificationSeekBar seekbar;
    private EditText etPwd;
    private RelativeLayout rlVerify;
    private ImageView ivHide;
    private Context context;
    /**
     * Shared by every instance: each call of the one-arg constructor replaces it for all of them.
     * It stays null if only the no-arg constructor has run, hence the null check in setNewPwd.
     */
    private static OnModifyPassFragmentListener mModifyPassFragmentListener;

    /** the framework rebuilds the page with this; the listener stays in the static field */
    public CenterModifyPassFragment2() {
    }

    @SuppressLint("ValidFragment")
    public CenterModifyPassFragment2(OnModifyPassFragmentListener modifyPassFragmentListener) {
        mModifyPassFragmentListener = modifyPassFragmentListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mRoot = inflater.inflate(R.layout.ilong_user_center_modify_pass, container, false);
        context = mActivity;
        initView(mRoot);
        initData();
        initClick();
        return mRoot;
    }

    /**
     * Uses the same bindings as the first page; the closing verifeSuccess call switches the shared
     * layout into new-password mode as soon as it is inflated.
     */
    private void initView(View v) {
        UserCenterActivity fatherAct = (UserCenterActivity) mActivity;
        fatherAct.setHomeTitle(R.string.center_modify_passwork_title_text);
        seekbar = (VerificationSeekBar) v.findViewById(R.id.center_modify_seekbar);
        tvSeekBar = (TextView) v.findViewById(R.id.center_modify_seekbar_tip);
        etPwd = (EditText) v.findViewById(R.id.center_modify_pass_et);
        tvConfirm = (TextView) v.findViewById(R.id.tv_center_modify_confirm);
        rlVerify = (RelativeLayout) v.findViewById(R.id.rl_center_modify_pass_verify);
        tvNewPassTip = (TextView) v.findViewById(R.id.tv_center_modify_pass_tip);
        tvInputLeft = (TextView) v.findViewById(R.id.center_modify_pass_title);
        ivHide = (ImageView) v.findViewById(R.id.center_modify_pass_hide);
        ivHide.setSelected(false);
        BaseUtil.setInputLenWithNoBlank(etPwd, 16);
        verifeSuccess();
    }

    /**
     * Unlike the first page, this page does not restore the title or the back icon here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

  @Override
  public void onResume() {
    // Shows the back icon and re-applies this page's title on every resume.
    setBackIconVisible(true);
    UserCenterActivity fatherAct = (UserCenterActivity) mActivity;
    fatherAct.setHomeTitle(R.string.center_modify_passwork_title_text);
    super.onResume();
  }

  private void initClick() {
        ivHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact value set by the else branch counts as visible; the cursor is
                // then moved back to the end of the text.
                if (etPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivHide.setSelected(false);
                } else {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivHide.setSelected(true);
                }
                etPwd.setSelection(etPwd.getText().length());
            }
        });

        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // verifeSuccess in initView makes ivHide visible and nothing in this class hides
                // it again, so confirm reaches setNewPwd; the GONE branch mirrors the first page's
                // verify mode.
                if (ivHide.getVisibility() == View.GONE) {
                    verifyPwd();
                } else {
                    setNewPwd();
                }
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tvSeekBar.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Follows the same rules as the first page: releasing short of the maximum snaps
                // back to 0, a blank field toasts and resets, and otherwise the slider is locked
                // as passed.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                    tvSeekBar.setVisibility(View.VISIBLE);
                }else if (TextUtils.isEmpty(etPwd.getText().toString().trim())){
                    Toast.makeText(mActivity,R.string.pwd_intput_original,Toast.LENGTH_SHORT).show();
                    setSeekBarBack();
                } else {
                    tvSeekBar.setVisibility(View.VISIBLE);
                    tvSeekBar.setText(R.string.center_modify_passwork_slide_finish);
                    tvSeekBar.setTextColor(getResources().getColor(R.color.cneter_slide_tip_finish));
                    seekbar.setEnabled(false);
                    seekBar.setThumb(context.getResources().getDrawable(R.drawable.slide_success));
                    AttrRes.setBg(mActivity, tvConfirm, R.drawable.ilong_center_orange_btn_bg);
                    seekBar.setThumbOffset(96);
                    seekBar.setProgress(100);
                }
             }
        });

    }

    /**
     * Makes the same checks as the first page. A successful verification switches this page into
     * new-password mode through verifeSuccess instead of opening another page. A rejected answer
     * resets the slider, and a transport failure only toasts.
     */
    private void verifyPwd() {
        String oldPwd = etPwd.getText().toString().trim();
        if (seekbar.isEnabled()) {
            ToastTool.showShortToast(mActivity, R.string.center_modify_passwork_slide_tip2);
            return;
        }
        if (TextUtils.isEmpty(oldPwd)) {
            ToastTool.showShortToast(mActivity, R.string.center_modify_passwork_input_tip);
            setSeekBarBack();
            return;
        }
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.verifyPassword(oldPwd, new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                LoadingDialogHelper.stopProgressDialog();
                if (NetworkUtils.isReturnSuc(mActivity, result)) {
                    verifeSuccess();
                } else {
                    setSeekBarBack();
                }
            }

            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();
                ToastTool.showShortToast(mActivity, R.string.center_tip_verify_fail);
            }
        });
    }


    /**
     * Switches to new-password mode: confirm turns orange, the verify row hides, the tip, title
     * and hint change, and the eye icon appears. The field is then cleared and
     * BaseUtil.setInputLenWithNoBlank is reapplied with 16. The right padding is 70 raw pixels,
     * unlike the dp-converted slider offset.
     */
    private void verifeSuccess() {
        AttrRes.setBg(mActivity, tvConfirm, R.drawable.ilong_center_orange_btn_bg);
        rlVerify.setVisibility(View.GONE);
        tvNewPassTip.setVisibility(View.VISIBLE);
        tvInputLeft.setText(R.string.center_modify_password_title3);
        etPwd.setHint(R.string.center_modify_password_hint);
        ivHide.setVisibility(View.VISIBLE);
        etPwd.setText("");
        BaseUtil.setInputLenWithNoBlank(etPwd, 16);
        etPwd.setPadding(0,0,70,0);



    }

    /**
     * Resets the slider, tip and confirm button to their start state, as on the first page; any
     * exception is printed and swallowed.
     */
    private void setSeekBarBack() {


        try {
            seekbar.setThumb(context.getResources().getDrawable(R.drawable.slide_icon));
            seekbar.setProgress(0);
            seekbar.setThumbOffset(DeviceUtil.dip2px(mActivity,1));
            seekbar.setEnabled(true);
            tvSeekBar.setVisibility(View.VISIBLE);
            tvSeekBar.setText(R.string.center_modify_passwork_slide_tip);
            tvSeekBar.setTextColor(getResources().getColor(R.color.cneter_slide_tip));
            AttrRes.setBg(mActivity, tvConfirm, R.drawable.ilong_center_gray_btn_bg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rejects a blank trimmed text, and then one that BaseUtil.isRightPassword refuses, each with
     * its own toast, before calling LySdkUserApi.updatePassword.
     */
    private void setNewPwd() {
        String newPwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastTool.showShortToast(mActivity, R.string.center_modify_passwork_input_tip);
            return;
        }
        if (!BaseUtil.isRightPassword(newPwd)) {
            ToastTool.showShortToast(mActivity, R.string.center_modify_passwork_input_tip2);
            return;
        }
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.updatePassword(newPwd, new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                LoadingDialogHelper.stopProgressDialog();
                // On success this page closes and the main title is set. Then key_upwd is saved,
                // and the CONTENT and PWD entries of the stored user map are replaced and written
                // back.
                if (NetworkUtils.isReturnSuc(mActivity, result)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_modify_suc);
                    backPage();
                    setUserCenterMainTitle();
                    //修改成功  重新存储 密码  内容
                    HashMap<String, String> userMap = DeviceUtil.readUserFromFiles(mActivity);
                    DeviceUtil.saveData(mActivity,"key_upwd",newPwd);
                    String content;
                    try {
                        content = makeUserInfo("USER_NORMAL", userMap.get("USERNAME"), newPwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    userMap.remove("CONTENT");
                    userMap.remove("PWD");
                    userMap.put("CONTENT", content);
                    userMap.put("PWD", newPwd);
                    DeviceUtil.writeUserToFile(userMap, mActivity);
                    // The listener runs only after the file is written; if makeUserInfo throws,
                    // the early return skips it. With the listener from CenterModifyPassFragment,
                    // one success runs this page's backPage and then the first page's backPage.
                    if (null != mModifyPassFragmentListener) {
                        mModifyPassFragmentListener.OnModifyPassFragment();
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                // A transport failure only stops the dialog and toasts; nothing is stored and the
                // listener is not called.
                LoadingDialogHelper.stopProgressDialog();
                ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
            }
        });

    }

    private void initData() {
    }

    /**
     * Uses the same encoding as the first page: username plus password for USER_NORMAL or pid for
     * USER_NOTREGISTER, then DeviceUtil.encodeData. For (USER_NORMAL, u1, p9) the JSON is
     * {"username":"u1","password":"p9"}; any other type keeps only the username.
     */
    public String makeUserInfo(String type, String username, String arg) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", username);
        if (type.equals("USER_NORMAL")) {
            jsonObject.put("password", arg);
        } else if (type.equals("USER_NOTREGISTER")) {
            jsonObject.put("pid", arg);
        }
        return DeviceUtil.encodeData(jsonObject.toString());
    }

    /**
     * Callback to the page that opened this one, fired after a successful update has been saved
     * locally.
     */
    public interface OnModifyPassFragmentListener {
        public void OnModifyPassFragment();
    }


}
