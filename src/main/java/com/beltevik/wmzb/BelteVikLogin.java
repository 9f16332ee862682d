/*
 * Drives the sign-in and purchase gate between the native SDKs and the Unity scene object
 * "Driver". Init registers the callbacks and starts the SDK, and a successful init opens the login
 * view. Each login token goes to Unity, which hands it back through UnitySetToken to fetch the
 * user's info. With the pay check off the user goes straight to EnterGame; with it on, Unity is
 * asked for the user's payment record and returns it through UnityGetUserPayInfo, which either
 * enters the game or opens the payment screen. Failed or cancelled payments reopen the login view,
 * so the loop repeats until a payment succeeds or the user cancels login.
 */
package com.beltevik.wmzb;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.weltazo.constant.server.ServerType;
import com.weltazo.tool.Gamer;
import com.weltazo.tool.GamerCenter;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.i.ILongExitCallback;
import com.beltevik.sdk.i.ILongInitCallback;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.beltevik.sdk.i.TokenCallback;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.tools.http.Constant;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class BelteVikLogin {
    private String appID = "YOUR_APP_ID";
    private Activity activity;
    private TokenCallback mTokenCallback;
    private ILongInitCallback mInitCallback;
    private IlongLoginCallBack mLoginCallback;
    private ILongPayCallback mPayCallback;
    private ILongExitCallback mExitCallback;
    /**
     * Assigned only at the end of Init and read by the token callback, so UnitySetToken must not
     * run before Init has returned.
     */
    private GamerCenter gamerCenter;
    //是否验证支付结果
    private Boolean isCheckPay;

    /**
     * Builds all five callbacks before handing them to the SDK in one init call; _isCheckPay
     * decides, once a user is known, whether entry waits on a payment record.
     */
    public void Init(Activity activity, Boolean _isCheckPay) {
        this.activity = activity;
        isCheckPay = _isCheckPay;
        mInitCallback = new ILongInitCallback() {
            @Override
            public void onSuccess() {
                Log.e("WMZB SDK", "Init Success");
                // Login starts only after init reports success, so no login view appears if init
                // fails.
                IlongSDK.getInstance().login();
            }
            @Override
            public void onFailed() {
                Log.e("WMZB SDK Error", "SDK Init Failed");
                // On init failure Unity is told to wait for close instead of retrying.
                MainActivity.MessageForClose(activity, "登录初始化失败，请检查网络连接");
            }
        };
        mLoginCallback = new IlongLoginCallBack() {
            @Override
            public void onSuccess(String token) {
                Log.e("BELTEVIK SDK", "HTTPS HOST " + Constant.httpsHost);
                // The token is not resolved here; Unity receives it and is expected to return it
                // via UnitySetToken.
                UnityPlayer.UnitySendMessage("Driver", "SendLoginCode", token);
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onCancel() {
                //取消登录时关闭界面
                activity.finish();
            }

            @Override
            public void onSwitchAccount(String s) {
                //切换账号 再次弹出登录页面
                IlongSDK.getInstance().login();
            }
        };

        mPayCallback = new ILongPayCallback() {
            @Override
            public void onSuccess(String type) {
                //支付成功，进入游戏
                Log.e("BELTEVIK SDK", "Pay Success Type " + type);
                // A successful payment enters the game directly, without re-reading the payment
                // record.
                EnterGame();
            }

            @Override
            public void onFailed() {
                //支付失败 再次弹出登录页面
                Log.e("BELTEVIK SDK", "Pay Failed");
                IlongSDK.getInstance().login();
            }

            @Override
            public void onCancel() {
                //取消支付 再次弹出登录页面
                Log.e("BELTEVIK SDK", "Pay Cancel");
                IlongSDK.getInstance().login();
            }
        };

        mExitCallback = new ILongExitCallback() {
            @Override
            public void onExit() {
            }
        };

        mTokenCallback = new TokenCallback() {
            @Override
            public void onSuccess(UserInfo mUserInfo) {
                Log.e("BELTEVIK SDK", "OnGetUserInfo Success");
                // A null UserInfo does nothing at all: no login record, no float view and no
                // message to Unity.
                if (mUserInfo != null) {
                    gamerCenter.Login(mUserInfo.getId());
                    IlongSDK.getInstance().showFloatView();
                    Log.e("BELTEVIK SDK", "OnGetUserInfo UID " + mUserInfo.getId());
                    if (isCheckPay == true) {
                        // Unity answers this by calling UnityGetUserPayInfo with a JSON payment
                        // record for this uid.
                        UnityPlayer.UnitySendMessage("Driver", "CheckUserPayInfo", mUserInfo.getId());
                    } else {
                        EnterGame();
                    }
                }
            }

            @Override
            public void onFailed(String s) {
                Log.e("BELTEVIK SDK", "token failed code " + s);
            }
        };
        IlongSDK.getInstance()
                .setBackEable(false)
                .setDebugModel(false)
                .closeFunction(true, false)
                .init(activity, appID, mInitCallback, mLoginCallback, mPayCallback, mExitCallback);
        // The second SDK is set up after the first, with the same app id.
        gamerCenter = Gamer.init(activity, appID, "test", ServerType.RELEASE);
    }

    //根据token获取用户信息
    public void UnitySetToken(String token) {
        Log.e("BELTEVIK SDK", "SetToken " + token);
        // An empty token is ignored, so no user lookup starts and the token callback never fires.
        if (!"".equals(token)) {
            IlongSDK.getInstance().setUserToken(token, mTokenCallback, true);
        }
    }

    /**
     * Expects JSON with uid, user_name, notify_uri and a products object, and reads only the
     * product under key "0". Any missing key or malformed text throws, and the catch only prints
     * the trace, so the user stays on the current screen.
     */
    public void UnityGetUserPayInfo(String payInfo) {
        Log.e("BELTEVIK SDK", "user pay info " + payInfo);
        try {
            String id = "0";
            JSONObject request = new JSONObject(payInfo);
            String uid = request.getString("uid");
            String user_name = request.getString("user_name");
            String notify_uri = request.getString("notify_uri");
            JSONObject products = request.getJSONObject("products");
            JSONObject product = products.getJSONObject(id);
            String is_pay = product.getString("is_pay");
            String product_name = product.getString("product_name");
            String order_id = product.getString("order_id");
            String amount = product.getString("amount");
            //判断用户是否付款了
            if (is_pay.equals("1")) //已付款
            {
                //进入游戏
                EnterGame();
            } else //未付款
            {
                //set bundle
                Bundle bundle = new Bundle();
                // Reached for any is_pay other than exactly "1", for example "0" or "true"; the
                // bundle carries product id "0" plus the order fields from the record, and the
                // outcome arrives later in the pay callback.
                bundle.putString("amount", amount);
                bundle.putString("app_order_id", order_id);
                bundle.putString("app_uid", uid);
                bundle.putString("notify_uri", notify_uri);
                bundle.putString("product_name", product_name);
                bundle.putString("product_id", id);
                bundle.putString("app_username", user_name);
                //call sdk pay method
                IlongSDK.getInstance().pay(bundle);//支付界面
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void EnterGame()
    {
        // Empty payload; every entry route ends here, whether from a paid record, a successful
        // payment or a disabled pay check.
        UnityPlayer.UnitySendMessage("Driver", "EnterGame", "");
    }

}
