/*
 * Takes a purchase request from a Bundle, asks the game server for an order number and hands the
 * returned payment data to the Alipay, WeChat or UnionPay client, then reports the outcome through
 * a toast and callbacks. The constructor reads the Bundle, builds the pay-mode list and the WeChat
 * result handler, creates the order for the requested type, and refreshes the user record. When a
 * client reports success, the user record is fetched again and the caller's listener fires. A
 * balance check can also place an order on channel 4, paid from the user's stored balance with the
 * password from the password dialog.
 */
package com.beltevik.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.dialog.LyPayPassworldDialog;
import com.beltevik.sdk.modle.LyPayOrder;
import com.beltevik.sdk.modle.OrderNumber;
import com.beltevik.sdk.modle.PayModeInfo;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.modle.WxPayConfig;
import com.beltevik.sdk.pay.alipay.LyAlipay;
import com.beltevik.sdk.pay.uppay.LyUPPay;
import com.beltevik.sdk.tools.AttrRes;
import com.beltevik.sdk.tools.Json;
import com.beltevik.sdk.tools.LogUtils;
import com.beltevik.sdk.tools.ToastUtils;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.weltazo.tool.DeviceUtil;
import com.weltazo.tool.Logd;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the current purchase, read from the Bundle by getIntentData and partly from the SDK
 * singleton; InitData may run again after a user refresh and overwrite them.
 */
public class LyPayUtil {
	/** 用户ID */
	private String uid = "";
	/** 龙元余额 */
	private double ly_amount = 0.00;
	/** 商品名称 */
	private String product_name = "";
	/** 总金额 */
	private double total_amount = 0.00;

	private String app_order_id = "";
	/** app用户ID */
	private String app_uid = "";
	private String product_id = "";
	/** app用户名称 */
	private String app_username = "";
	/** 用户的token */
	private String access_token = "";
	/** 支付后服务器通知该接口 */
	private String notify_uri = "";
	/** 渠道包识别 */
	private String pack_key = "";
	private String Tag = "LyPayUtil";

	private boolean isLand = true;

	/**
	 * Activity used for dialogs, strings, the WeChat API and each HTTP call.
	 */
	private final Activity mActivity;
	private OnPaySuccessListener mPaySuccessListener;

	private final Bundle mBundle;
	/**
	 * 微信支付接口
	 */
	private IWXAPI msgApi;
	private static final int CFT_REQ = 20;

	private LyPayOrder lyPayOrder;

	private String wxAppid = "";
	private LyAlipay alipay;
	private LyUPPay lyUPPay;

	/**
	 * Shared result sink for the WeChat handler and LyAlipay; payType is 1 for WeChat, as passed
	 * by the WeChat handler below.
	 */
	private LyPayActivity.LyPayResult lyPayResult = new LyPayActivity.LyPayResult() {
		@Override
		public void lyPayYes(int payType) {
			// Refreshes the cached user record, including the balance, after a successful payment;
			// isPay false means the refresh places no new order.
			updataUserInfo(false, 0, mBundle);
			ToastUtils.show(mActivity,
					mActivity.getString(R.string.user_center_pay_success));
			if (mPaySuccessListener != null) {
				mPaySuccessListener.OnPaySuccess();
			}
		}

		@Override
		public void lyPayNo(int payType, String errorInfo) {
			Log.e("LyPayActivity", "payType:" + payType);
			ToastUtils.show(mActivity, errorInfo);

			if (errorInfo.equals(mActivity
					.getString(R.string.payment_cancel))) {
			}
		}

	};

	private LyPayPassworldDialog lyPayPassworld;

	/**
	 * The order is created at once with payType as the channel, so the caller picks the payment
	 * method; the user refresh runs in parallel with the order request.
	 */
	public LyPayUtil(Activity activity, Bundle bundle, int payType,
			OnPaySuccessListener listener) {
		this.mActivity = activity;
		this.mBundle = bundle;
		this.mPaySuccessListener = listener;

		// Set from the SDK first, but getIntentData then replaces it with the Bundle's
		// "access_token" value.
		access_token = IlongSDK.getInstance().mToken;
		InitData(bundle);

		if (lyPayOrder == null) {
			// Amount is the float product as a string, so 6.0 becomes "600.0"; createOrderNumber
			// sends its own rounded amount instead of this one.
			lyPayOrder = new LyPayOrder(pack_key, (total_amount * 100) + "",
					app_order_id, app_uid, notify_uri, product_name,
					product_id,app_username,access_token);
		}

       createOrderNumber(payType, lyPayOrder, "", total_amount+"", null);

      updataUserInfo(false, 0, bundle);
        }

	/**
	 * Reads the Bundle, builds the pay modes and a new password dialog; every call replaces the
	 * previous dialog and WeChat handler.
	 */
	private void InitData(Bundle bundle) {

		getIntentData(bundle);

		initPayMode();
		lyPayPassworld = new LyPayPassworldDialog(mActivity, R.style.security_dialog, uid, access_token, new LyPayPassworldDialog.CheckPassworldResult() {

			@Override
			public void onSuccess(String str) {
			}

			@Override
			public void onFail(String errorInfo) {
				Logd.d(Tag, errorInfo);
			}
		});

	}

	/**
	 * 功能: 初始化支付方式及数据
	 */
	private void initPayMode() {
		// Indexes 0, 1 and 2 match the orderType codes used by createOrderNumber and doStartPay.
		ArrayList<PayModeInfo> payModeInfo = new ArrayList<PayModeInfo>();

		PayModeInfo alipay = new PayModeInfo(0, mActivity.getString(R.string.payment_alipay),
				AttrRes.attrId(mActivity, R.attr.sdk_alipay_ico), isLand);
		PayModeInfo wxpay = new PayModeInfo(1, mActivity.getString(R.string.payment_wx),
				AttrRes.attrId(mActivity, R.attr.sdk_wx_ico), isLand);
		PayModeInfo uniPay = new PayModeInfo(2,
				mActivity.getString(R.string.payment_union),
				AttrRes.attrId(mActivity, R.attr.sdk_uninpay_ico), isLand);

		payModeInfo.add(alipay);
		payModeInfo.add(wxpay);
		payModeInfo.add(uniPay);

		WxPayConfig wxPayConfig = IlongSDK.packInfoModel.getWx_config();
		// 翼龙平台设置和设置微信支付为开启
		if (!IlongSDK.ISLONG) {
			payModeInfo.remove(wxpay);
		}else {
			if (wxPayConfig != null && wxPayConfig.getWx_pay() != 0) {
				wxAppid = wxPayConfig.getWx_appid();
				// msgApi is assigned only on this path, so wxPay can send a request only after
				// WeChat was enabled here.
				msgApi = WXAPIFactory.createWXAPI(mActivity, wxAppid);
				boolean isInstallWX = msgApi.isWXAppInstalled();
				boolean isSupport = msgApi.isWXAppSupportAPI();
				boolean isRegist = msgApi.registerApp(wxAppid);
				// 手机上可以安装微信
				if (!wxAppid.isEmpty() && isInstallWX
						&& isSupport && isRegist) {
					// 支持微信支付
					WXPayActivity.wxPayResult = new IWXAPIEventHandler() {
						@Override
						public void onResp(BaseResp resp) {

							// Only codes 0 (success), -1 (failure) and -2 (cancel) are forwarded;
							// any other code produces no callback.
							switch (resp.errCode) {
							case -2:
								lyPayResult.lyPayNo(1,
										mActivity.getString(R.string.payment_cancel));
								break;
							case -1:
								lyPayResult.lyPayNo(1, mActivity.getString(R.string.payment_failed));
								break;
							case 0:
								lyPayResult.lyPayYes(1);
								break;

							}

						}

						@Override
						public void onReq(BaseReq req) {
						}
					};

				} else {
					// 不支持微信支付
					payModeInfo.remove(wxpay);
				}
			}else {
				payModeInfo.remove(wxpay);
			}
		}

		
	}

	private void getIntentData(Bundle bundle) {
		// Throws if "amount" is absent or not numeric, which would stop construction.
		total_amount = Double.parseDouble(bundle.getString("amount"));
		ly_amount = Double.parseDouble(IlongSDK.getInstance().mUserInfo
				.getMoney());
		pack_key = IlongSDK.getInstance().getSid();
		uid = bundle.getString("uid");
		app_order_id = bundle.getString("app_order_id");
		app_uid = bundle.getString("app_uid");
		notify_uri = bundle.getString("notify_uri");
		product_name = bundle.getString("product_name");
		product_id = bundle.getString("product_id");
		app_username = bundle.getString("app_username");
		access_token = bundle.getString("access_token");
	}

	/**
	 * 创建订单号
	 *
	 * @param orderType
	 *            0:支付宝 1:微信 2:中国银联 3：上古神庙 4:翼龙支付
	 */
	private void createOrderNumber(final int orderType,
			final LyPayOrder lyPayOrder, final String password,final String amount,
			String recharge) {

		// The dialog cannot be cancelled; it stays up until a server reply or error dismisses it.
		showGetOrderDialog(mActivity
				.getString(R.string.payment_order_create_tips));
		String url = LyUrlConstant.BASE_URL + "V201601/Order/game";
		Map<String, Object> map_params = new HashMap<String, Object>(0);

		map_params.put("pack_key", lyPayOrder.getPack_key());
		// The server gets the amount in hundredths as a long, so "6.0" is sent as 600. It is
		// rounded, since the double product can fall just short (19.99 * 100 = 1998.99...).
		map_params.put("amount",
				Math.round(Double.parseDouble(amount) * 100));
		// A non-null recharge argument adds the suffix "recharge" to the app order ID so the
		// server sees it as a distinct order.
		map_params.put("app_order_id", lyPayOrder.getApp_order_id() + (recharge==null?"":"recharge"));
		map_params.put("app_uid", lyPayOrder.getApp_uid());
		map_params.put("notify_uri", lyPayOrder.getNotify_uri());
		map_params.put("product_name", lyPayOrder.getProduct_name());
		map_params.put("product_id", lyPayOrder.getProduct_id());
		map_params.put("app_username",lyPayOrder.getApp_username());
		map_params.put("access_token", lyPayOrder.getAccess_token());
		// 支付渠道
		if (orderType == 0) {
			map_params.put("channel", "alipayquick");
		} else if (orderType == 1) {
			map_params.put("channel", "weixin");
		} else if (orderType == 2) {
			map_params.put("channel", "upmp");
		} else if (orderType == 3) {
			map_params.put("channel", "ten");
		} else if (orderType == 4) {
			map_params.put("channel", "ilypay");
		}

		// The SDK's current sid overrides the pack key stored in the order when it is non-empty.
		if (!TextUtils.isEmpty(IlongSDK.getInstance().getSid())) {
			map_params.put("pack_key", IlongSDK.getInstance().getSid());
		}

		HttpUtil.newHttpsIntance(mActivity).httpsPostJSON(mActivity, url,
				map_params, new SdkJsonReqHandler(map_params) {

					@Override
					public void ReqYes(Object reqObject, String msg) {
						System.out.println("response：" + msg);
						try {
							dissmissOrderDilaog();

							RespModel respModel = Json.StringToObj(msg,
									RespModel.class);
							// Success needs errno 200 and a non-empty out_trade_no; any other
							// reply, or an exception while parsing, ends in onMakeOrderFailed.
							if (respModel.getErrno() == 200) {

								JSONObject object = new JSONObject(
										respModel.getData());

								OrderNumber orderNumber = Json.StringToObj(
										respModel.getData(),
										OrderNumber.class);
								orderNumber.getOut_trade_no();
								if (orderNumber != null
										&& orderNumber.getOut_trade_no() != null
										&& !orderNumber.getOut_trade_no()
												.isEmpty()) {
									// "pay_info" is the payload for the Alipay and WeChat clients;
									// UnionPay uses the trade number instead.
									doStartPay(object.getString("pay_info"),
											orderType,
											orderNumber.getOut_trade_no(),password,amount);
								} else {
									onMakeOrderFailed();
								}
							} else {
								onMakeOrderFailed();
							}

						} catch (Exception e) {
							e.printStackTrace();
							onMakeOrderFailed();

						}
					}

					@Override
					public void ReqNo(Object reqObject, NetException exception) {
						Log.e("SdkJsonReqHandler", exception.toString());
						dissmissOrderDilaog();
						onMakeOrderFailed();

					}
				});
	}

	/**
	 * 关闭显示订单对话框
	 *
	 */
	private void dissmissOrderDilaog() {
		try {
			if (orderDialog != null && orderDialog.isShowing()) {
				orderDialog.dismiss();
				orderDialog = null;
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}

	}

	/**
	 * Created lazily and set to null on dismiss, so each order request after a dismiss shows a
	 * fresh dialog.
	 */
	private ProgressDialog orderDialog;

	/**
	 * 显示订单对话框
	 *
	 * @param text
	 */
	private void showGetOrderDialog(String text) {
		if (orderDialog == null) {
			orderDialog = new ProgressDialog(this.mActivity);
			orderDialog.setCancelable(false);
			orderDialog.setCanceledOnTouchOutside(false);
		}
		orderDialog.setMessage(text);
		orderDialog.show();
	}

	/**
	 * Toasts the error and notifies the SDK's pay callback, which is expected to be set before an
	 * order is made.
	 */
	public void onMakeOrderFailed() {
		IlongSDK.showToast(mActivity
				.getString(R.string.payment_order_create_error));
		// 回调
		IlongSDK.getInstance().callbackPay.onFailed();
	}

	/**
	 * Only types 0–2 launch a client; for types 3 and 4 the order is created on the server and
	 * nothing further is launched here.
	 */
	private void doStartPay(String pay_info, int orderType, String orderId, String password, String mount) {
		// 根据支付选项，开启支付
		switch (orderType) {
		case 0:// 支付宝
			aliyPay(pay_info);
			break;
		case 1:// 微信支付
			wxPay(pay_info);
			break;
		case 2:// 中国银联
			upPay(orderId);
			break;
		}
	}

	private CountDownTimer timer;

	/**
	 * 微信手机支付
	 *
	 * @param pay_info
	 */
	private void wxPay(String pay_info) {

		try {
			JSONObject object = new JSONObject(pay_info);
			// 请求消息体
			PayReq req = new PayReq();
			// pay_info must be a JSON object carrying all seven WeChat fields; a missing key
			// throws JSONException, which is only logged, so no request is sent.
			req.appId = object.getString("appid");
			req.partnerId = object.getString("partnerid");
			req.prepayId = object.getString("prepayid");
			req.packageValue = object.getString("package");
			req.nonceStr = object.getString("noncestr");
			req.timeStamp = object.getString("timestamp");
			req.sign = object.getString("sign");
			msgApi.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 支付宝支付
	 *
	 * @param pay_info
	 */
	private void aliyPay(String pay_info) {
		// The Alipay and UnionPay wrappers are created on first use and reused for later payments.
		if (alipay == null) {
			alipay = new LyAlipay(this.mActivity, lyPayResult);
		}
		alipay.pay(pay_info);
	}

	/**
	 * 银联支付
	 *
	 * @param tn
	 */
	private void upPay(String tn) {
		if (lyUPPay == null) {
			lyUPPay = new LyUPPay(this.mActivity);
		}
		lyUPPay.pay(tn);
	}

	public interface OnPaySuccessListener {
		/**
		 * 充值成功回调
		 */
		void OnPaySuccess();
	}

	/**
	 * Posts the token to fetch the user detail; on errno 200 it replaces the SDK's user record,
	 * stores the pay-password value under the user ID plus "haspay_pwd", and updates the cached
	 * balance.
	 */
	public void updataUserInfo(final boolean isPay, int key, final Bundle bundle) {
		String url = Constant.httpsHost + "/Oauth/User/detail";
		Map<String, Object> map_params = new HashMap<String, Object>(0);
		map_params.put("access_token", access_token);
		HttpUtil.newHttpsIntance(mActivity).httpsPost(mActivity, url,
				map_params, new SdkJsonReqHandler(map_params) {

			@Override
			public void ReqYes(Object reqObject, String msg) {
				Log.e("SdkJsonReqHandler", msg);
				RespModel respModel = Json.StringToObj(msg, RespModel.class);
				if (respModel != null && respModel.getErrno() == 200) {
					IlongSDK.getInstance().mUserInfo = Json.StringToObj(respModel.getData(), UserInfo.class);
					//保存用户信息
					DeviceUtil.saveData(mActivity, IlongSDK.getInstance().mUserInfo.getId()+"haspay_pwd",  IlongSDK.getInstance().mUserInfo.getPay_password());
					IlongSDK.AccountId = IlongSDK.getInstance().mUserInfo.getUid();
					ly_amount = Double.parseDouble(IlongSDK.getInstance().mUserInfo.getMoney());
					// With isPay true and a balance of at least the total, say 10.0 against 6.0, a
					// channel-4 order is placed; a smaller balance does nothing and waits for the
					// next poll.
					if(isPay && ly_amount >= total_amount){
						
						// 创建订单前先关闭订单对话框
						dissmissOrderDilaog();

			            //4:翼龙支付
			           lyPayOrder = new LyPayOrder(pack_key, (total_amount * 100) + "",
			        			app_order_id, app_uid, notify_uri, product_name,
			        			product_id,app_username,access_token);
			           // Ending the poll here stops later ticks from placing the same balance
			           // order again.
			           createOrderNumber(4, lyPayOrder, lyPayPassworld.getPassworld(), total_amount+"", null);
			           timer.cancel();
			           timer=null;
					}else{
						if(!isPay){
							// A plain refresh re-reads the Bundle and rebuilds the pay modes and
							// password dialog.
							InitData(bundle);
						}
					}
					
				}
			}

			@Override
			public void ReqNo(Object reqObject, NetException exception) {
				
			}
		});
	}
	/**
	 * Polls the user record about every 2 seconds for 6 seconds, so a balance top-up can be
	 * detected and paid for; when time runs out only the order dialog is closed.
	 */
	private void checkLyCoin(final boolean isPay){
		
		timer = new CountDownTimer(6000, 2000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				updataUserInfo(isPay, 0, mBundle);
			}
			
			@Override
			public void onFinish() {
				
				dissmissOrderDilaog();
			}
		};
		timer.start();
	}

	/**
	 * Locks the activity to the orientation given by isLand.
	 */
	public void fixedScreen() {
		if (this.isLand) {
			// 横屏
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			// 竖屏
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private boolean getIschoosePayMode() {
		int payModeIndex = -1;
		return payModeIndex != -1;

	}
}
