/*
 * Shows a modal dialog that asks the user for an activation code, fills its title and notice from
 * an ActivationMethod, and posts the trimmed code with the user name and app id to the account
 * whitelist endpoint. Callers must set the listener before the user presses cancel or gets a
 * success, since both paths call it directly. They must also call setNameAndNotice first, because
 * the request sends the stored user name. The context must be an SdkLoginActivity, because the
 * window sizing casts it. Results come back through onComplete or onCancel, while errors appear
 * only as toasts.
 */
package com.beltevik.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.modle.ActivationMethod;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.tools.CustomURLSpan;
import com.beltevik.sdk.tools.Json;
import com.beltevik.sdk.tools.ToastUtils;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;

import java.util.HashMap;
import java.util.Map;

public class ActivationDialog extends Dialog{
    private Context context;
    private View contentView;
    private TextView titleTv;
    private TextView noticeTv;
    private EditText inputEt;
    /**
     * Set, already trimmed, on each confirm press and read when httpActivationCode builds the
     * request.
     */
    private String activationCode;

    /**
     * Stored by setNameAndNotice and sent as the username parameter, so it stays null if that
     * method was never called with non-null data.
     */
    private String userName;
    //状态回调接口
    private OnActivationStatusListener onStatusListener;

    public ActivationDialog(@NonNull Context context) {
        super(context, R.style.security_dialog);
        this.context = context;
        setCanceledOnTouchOutside(false);  //点击外部不允许关闭
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_activation_code, null);
        initView();
        setContentView(contentView);
    }

    private void initView() {
        titleTv = (TextView) contentView.findViewById(R.id.activation_title_tv);
        noticeTv = (TextView) contentView.findViewById(R.id.activation_notice_tv);
        inputEt = (EditText) contentView.findViewById(R.id.activation_code_input_et);
        //取消
        contentView.findViewById(R.id.activation_code_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusListener.onCancel();
                ActivationDialog.this.dismiss();
            }
        });
        //确定
        contentView.findViewById(R.id.activation_code_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only entry count as empty, so it shows the error
                // toast and sends no request.
                activationCode = inputEt.getText().toString().trim();
                if(TextUtils.isEmpty(activationCode)){
                    ToastUtils.show(context, TextInfo.Common_Code_Error);
                }else{
                    httpActivationCode();
                }
            }
        });
    }

    @Override
    public void onContentChanged() {
        // Setting the content view in the constructor triggers this callback, so the cast below
        // runs during construction and needs the context to be an SdkLoginActivity.
        super.onContentChanged();
        SdkLoginActivity activity = (SdkLoginActivity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params =getWindow().getAttributes();

        //按屏幕方向设置宽度：横屏取三分之二，竖屏铺满
        Configuration mConfiguration = activity.getResources().getConfiguration(); //获取设置的配置信息
        int orientation = mConfiguration.orientation; //获取屏幕方向
        // If the orientation is neither landscape nor portrait, the width keeps whatever the
        // window attributes already held.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The division happens first, so a 1000-pixel-wide display gives 333 * 2 = 666, not
            // 667.
            params.width = display.getWidth() / 3 * 2;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = display.getWidth();
        }

        //居中显示
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setNameAndNotice(String userName,ActivationMethod activationData) {
        // With null data the call does nothing, leaving the title, the notice and userName
        // untouched.
        if(activationData != null){
            this.userName = userName;
            titleTv.setText(activationData.getTitle());

            //可能需要添加用户名
            String noticeMsg = activationData.getMsg();
            if(noticeMsg.contains("***")){
                noticeMsg = noticeMsg.replace("***",userName);
            }

            //可能需要添加地址
            String[] noticeStrs = noticeMsg.split("&");
            SpannableString spannableString = new SpannableString(noticeStrs[0]+ TextInfo.Code_Active);
            // Only the appended TextInfo.Code_Active text is a link, and only when the notice
            // carries an address; with a 10-character part 0 the span runs from index 10 to the end.
            if (noticeStrs.length > 2) {
                CustomURLSpan urlSpan = new CustomURLSpan(noticeStrs[2]);
                spannableString.setSpan(urlSpan,noticeStrs[0].length(),spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Without a LinkMovementMethod the TextView would not pass touches to the span, so the
            // link would not respond.
            noticeTv.setMovementMethod(LinkMovementMethod.getInstance());
            noticeTv.setText(spannableString);
        }
    }

    //激活码网络请求
    private void httpActivationCode(){
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("appId", IlongSDK.getInstance().getAppId());
        params.put("activationCode", activationCode);
        String url = Constant.httpsHost + "/account/whitelist";
        HttpUtil.newHttpsIntance(context).httpsPostJSON(context, url, params, new SdkJsonReqHandler(params) {
            @Override
            public void ReqYes(Object reqObject, String content) {
                RespModel respModel = Json.StringToObj(content, RespModel.class);
                if(respModel!= null){
                    // Only errno 200 counts as success: the listener hears first, then the dialog
                    // closes and the server's data string is toasted.
                    if(respModel.getErrno()==200){
                        onStatusListener.onComplete();
                        ActivationDialog.this.dismiss();
                        ToastUtils.show(context,respModel.getData());
                    }else{
                        ToastUtils.show(context,respModel.getErrinfo());
                    }
                }else{
                    // A response that does not parse into a RespModel is reported with the generic
                    // request-failed text.
                    ToastUtils.show(context,TextInfo.Request_Failed);
                }
            }

            @Override
            public void ReqNo(Object reqObject, NetException slException) {
                // Network failures leave the dialog open so the user can try again.
                ToastUtils.show(context, slException.getMessage());
            }
        });
    }


    public void setOnStatusListener(OnActivationStatusListener onStatusListener){
        this.onStatusListener = onStatusListener;
    }
    /**
     * Implemented by the caller: onComplete follows a successful activation and onCancel follows
     * the cancel button.
     */
    public interface OnActivationStatusListener{
        public void onComplete();
        public void onCancel();
    }
}
