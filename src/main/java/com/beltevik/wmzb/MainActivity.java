/*
 * Unity host activity that chooses how the player is admitted and forwards Unity calls to a
 * BelteVikLogin instance. Unity calls Init with a pay type: 1 starts login with no pay check,
 * while 2 first runs a TapTap license query whose result picks the pay-check mode. UnitySetToken
 * and UnityGetUserPayInfo use the instance created in Init, so Init must come first.
 * Activity-result and permission callbacks are forwarded to the SDKs.
 */
package com.beltevik.wmzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.game.plugin.protocol;
import com.weltazo.tool.Gamer;
import com.beltevik.sdk.IlongSDK;
import com.taptap.iab.util.TapIabHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import utils.gamebox.req.ProtocolBase;

public class MainActivity extends UnityPlayerActivity {
    private Activity thisActivity;
    private BelteVikLogin lyLogin;
    //TapTap License校验公钥
    private String PUBLIC_KEY = null;
    //TapTAP License校验状态
    TapIabHelper.TapLicenseCallback licenseCallback;
    private TapIabHelper mTabIabHelper;

    /**
     * Used by the login code to report an unrecoverable error: a short toast, then Unity's Driver
     * is told to wait for close.
     */
    public static void MessageForClose(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        UnityPlayer.UnitySendMessage("Driver", "WaitForClose", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it precedes the Unity player's own setup.
        protocol.init(this);
        super.onCreate(savedInstanceState);
        thisActivity = this;
        licenseCallback = new TapIabHelper.TapLicenseCallback() {
            @Override
            public boolean onLicenseCallback(int errorId) {
                // Codes 0 and 2 both start login, 0 without and 2 with a payment check; 1, 3 and
                // any other code start nothing here, so the player is left waiting.
                switch (errorId) {
                    // 已购买，可以进行游戏
                    case 0:
                        Log.e("TAPTAP SDK", "Check Lincense OK");
                        // lyLogin is assigned in Init before this listener is registered, so it is
                        // set whenever this callback runs.
                        lyLogin.Init(thisActivity, false);
                        break;
                    //没有安装TapTap
                    case 1:
                        Log.e("TAPTAP SDK", "Not install Taptap");
                        return false;
                    //License校验失败
                    case 2:
                        Log.e("TAPTAP SDK", "Check Lincense Failed");
                        lyLogin.Init(thisActivity, true);
                        return true;
                    //服务不可用
                    case 3:
                        Log.e("TAPTAP SDK", "Not Service unavailable");
                        return false;
                }
                return false;
            }
        };
        // Created here so onActivityResult can forward results even for payType 1, where no
        // license query runs.
        mTabIabHelper = TapIabHelper.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TapIabHelper.getInstance(this).unregister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 转发到 TapIabHelper
        mTabIabHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any payType other than 1 or 2 creates the login object but starts neither login nor the
     * license check.
     */
    public void Init(int payType) {
        lyLogin = new BelteVikLogin();
        if (payType == 1) {
            lyLogin.Init(this, false);
        } else if (payType == 2) {
            mTabIabHelper.setCheckOnce(true);
            mTabIabHelper.setupLicenseListener(licenseCallback);
            mTabIabHelper.setDialogBuilder(new TapIabHelper.DialogBuilder().setCanceledBackPress(false).setCanceledOnTouchOutside(false));
            mTabIabHelper.register(PUBLIC_KEY);
            mTabIabHelper.queryLicense();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result is forwarded to both SDKs; neither is skipped based on requestCode.
        IlongSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Gamer.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //根据token获取用户信息
    public void UnitySetToken(String token) {
        lyLogin.UnitySetToken(token);
    }

    public void UnityGetUserPayInfo(String info) {
        lyLogin.UnityGetUserPayInfo(info);
    }

    /**
     * Forces the login view to show before starting login again.
     */
    public void UnityLogin() {
        IlongSDK.getInstance().setShowLoginView(true);
        IlongSDK.getInstance().login();
    }

    //应用启动事件
    @Override
    protected void onStart() {
        // Posted before super.onStart on every start, not only the first.
        ProtocolBase.postRequest(this);
        super.onStart();
    }
}
