/*
 * Static entry point that the host game calls to start and drive the SDK. initApp or one of the
 * init overloads must run first. Each stores the app id and a context in static fields, creates
 * the shared GamerCenter, installs a CrashHandler that sends crashes to errorReport, and calls
 * onPermissionEnd. init defers that call until its permission request finishes when
 * isAskPermission is set. onResume, onPause and onRequestPermissionsResult forward Activity
 * events, and commonData builds the shared JSON of app and device fields.
 */
package com.weltazo.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.weltazo.constant.Constant;
import com.weltazo.constant.server.ServerType;
import com.obrelin.androidm.permission.PermissionReslutListener;
import com.obrelin.androidm.permission.PermissionsManager;

import org.json.JSONObject;

public class Gamer
{
	
	/**
	 * Set by initApp and init, and written into commonData's appId, so calling commonData before
	 * initialization sends a null appId.
	 */
	public static String gameAppId;
	/**
	 * Replaced on each init call; the crash listeners read this field when a crash happens, so
	 * they report to the most recent center.
	 */
	public static GamerCenter gamerCenter;
	public static OKHttp3Helper helper;
	/**
	 * Used by commonData for the version, network and operator lookups.
	 */
	private static Context mContext;
	
	/**
	 * Read only by init(Activity, String, String, ServerType): false skips the permission dialog
	 * and calls onPermissionEnd at once. initApp ignores it.
	 */
	public static boolean isAskPermission = true; //是否提示权限
	
	/**
	 * 主要激活初始化 sdk
	 * @param mActivity
	 * @param appId
	 * @param channel
	 * @param type
	 * @return
	 */
	public static GamerCenter initApp(Activity mActivity, String appId,String channel, ServerType type){
		
		gameAppId = appId;
		// initApp keeps the application context, while init keeps the Activity it is given. The
		// center gets the Activity: its requests answer on the Activity's UI thread.
		mContext = mActivity.getApplicationContext();
		gamerCenter = new GamerCenter(mActivity,channel,true,appId);
		// The listener looks up gamerCenter only when a crash is reported, not at install time.
		CrashHandler.init(mContext, new CrashListener() {

			@Override
			public void onCrash(String msg)
			{
				gamerCenter.errorReport(msg);
			}
			
		});
		
		// Called directly, without requesting any permission first.
		gamerCenter.onPermissionEnd();
		
		return gamerCenter;
	}

	
	/**
	 *  外部Gamer  
	 *  
	 *  默认程序进入初始化，直接申请权限
	 *  
	 *  @param serverUrl 服务器地址
	 */
	public static GamerCenter init(Activity context,String appId,String channel,String serverUrl){
				
		// Stores the server address globally before delegating, and the ServerType passed on is
		// always RELEASE.
		Constant.ConfigServerUrl = serverUrl;
		
		return init(context, appId, channel,ServerType.RELEASE);
	}
	
	/**
	 * 外部Gamer  
	 *  
	 *  默认程序进入初始化，直接申请权限
	 */
	public static GamerCenter init(Activity context,String appId,String channel, ServerType type){
		
		gameAppId = appId;
		mContext = context;
		gamerCenter = new GamerCenter(context, channel,true,appId);
		
		CrashHandler.init(context, new CrashListener() {

			@Override
			public void onCrash(String msg)
			{
				gamerCenter.errorReport(msg);
			}
			
		});
		//真正执行权限操作 使用回调方法
		
		if(isAskPermission){
			// Requests phone state, external storage and coarse location under request code 200,
			// the same code onPause checks; onPermissionEnd runs from the callback once the
			// request finishes.
			PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context, 
					new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION},
					new PermissionReslutListener(){
						@Override
						public void onFinish(){
							//权限请求完成
							gamerCenter.onPermissionEnd();
						}
					},200);
		}else{
			gamerCenter.onPermissionEnd();
		}
		
		
		return gamerCenter;
	}
	
	
	
	/**
	 * Builds one flat JSON object of app, channel and device fields. Any exception while building
	 * it returns "" and never partial JSON. The network and operator lookups use the stored
	 * mContext, so init must have run first.
	 */
	public static String commonData(Context context,String channelId,String gameArea, String accountId,String ip ) {
		String basicJson = "";
		try {
			JSONObject basic = new JSONObject();
			basic.put("appId",gameAppId); //游戏ID
			basic.put("platform","1"); //平台
			basic.put("channelId",channelId); //渠道ID Android
			basic.put("gameArea", gameArea); // 游戏大区
			basic.put("packageId",SDKMark.getMark(context)); //包ID
			basic.put("apkVersion",DeviceUtil.getAppVersion(mContext)); //安装包版本
			basic.put("sdkVersion", "4.3.9" );//sdk版本号
			basic.put("ip", ip ); // ip地址
			basic.put("deviceId", DeviceUtil.getIMEI(context)); // 设备唯一标识
			basic.put("accountId", accountId); // 账号ID
			// 厂商信息
			basic.put("manufacturer", DeviceUtil.getPhoneManufacturer());
			// 手机品牌信息
			basic.put("brand", DeviceUtil.getPhoneBrand());
			// 手机网络信息
			basic.put("network", DeviceUtil.getPhoneNetWork(mContext));
			// 运营商信息
			basic.put("resolution", DeviceUtil.getSIMOperator(mContext));
			
			Log.e("basicJson", basic.toString());
			basicJson = basic.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return basicJson;
	}
	
	/**
	 * 获取完成了初始化操作的SaveData功能
	 * 
	 * @return 已初始化的SaveData
	 */
	protected static GamerCenter getInitializedCenter() {
		// Returns null until initApp or init has run, which is why the callers below check for
		// null.
		return gamerCenter;
	}
	
	public static void onResume() {
		Logd.e("tag_gamer","onResume calling...");
		GamerCenter dataCenter = getInitializedCenter();
		if (dataCenter != null)
			dataCenter.onResume();
	}

	
	/**
	 * 
	 * 数据初始化未完成，或者申请权限弹窗中 就不能发送数据
	 * 
	 */
	public static void onPause() {
		Logd.e("onPause","onPause calling...");
		GamerCenter dataCenter = getInitializedCenter();
		if (dataCenter == null) {
			Logd.e("onPause","dataCenter is null ....");
		} else {
			 
			// Reports whether the request code 200 started in init is still in progress. While it
			// is, neither the center's onPause nor readyData on its send pool is run.
			boolean isPerming = PermissionsManager.getInstance().requestPermissioning(200);
			Logd.e("tag","isPerming: "+isPerming);
			if (!isPerming) {
				dataCenter.onPause();
				// Runs after onPause on every pause that happens outside a permission request.
				dataCenter.getSendDataPool().readyData();
			}
		}
	}
	
	
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		
		// The host Activity must forward its permission results here so that PermissionsManager
		// receives them.
		PermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		
	}

}
