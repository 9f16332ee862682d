/*
 * Records game, account, payment, location and app-lifecycle events as JSON rows in a local
 * database and hands them to SendDataPool for upload. The constructor stores the context, channel
 * and app id, gets the shared SendDataPool and posts a server-time calibration request to the main
 * thread. onPermissionEnd must run before any event is stored: it builds the mSender row template,
 * and until then addData drops every event. Each public event method builds a model from accountId
 * and DeviceUtil.getOffsetTime(), often checks it with checkParams, turns it into JSON with
 * getQueueItem and passes it to addData. addData stamps the single shared template, inserts it,
 * and asks the pool to send once 50 rows are pending; register, login, startup and cash purchases
 * also ask the pool to send right away.
 */
package com.weltazo.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.weltazo.constant.Constant;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.helper.DatabaseHelper;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.GenderType;
import com.weltazo.em.PaymentType;
import com.weltazo.em.SendType;
import com.weltazo.em.TypeVirtualCurrency;
import com.weltazo.em.TypeVirtualItem;
import com.weltazo.inf.NetListener;
import com.weltazo.model.PostDateModel;
import com.weltazo.model.account.ExitModel;
import com.weltazo.model.account.HeartBeatModel;
import com.weltazo.model.account.LocationMode;
import com.weltazo.model.account.LoginModel;
import com.weltazo.model.account.LogoutModel;
import com.weltazo.model.account.MobileBindModel;
import com.weltazo.model.account.OnlineMode;
import com.weltazo.model.account.RegisterModel;
import com.weltazo.model.account.SetAccountTypeModel;
import com.weltazo.model.account.SetAgeModel;
import com.weltazo.model.account.SetGameServerModel;
import com.weltazo.model.account.SetGenderModel;
import com.weltazo.model.account.SetLevelModel;
import com.weltazo.model.coin.BuyGift;
import com.weltazo.model.coin.BuyVirtualCurrency;
import com.weltazo.model.coin.BuyVirtualItemsByRC;
import com.weltazo.model.coin.BuyVirtualItemsByVC;
import com.weltazo.model.coin.ConsumeVirtualItem;
import com.weltazo.model.coin.ExchangeVCbyVC;
import com.weltazo.model.coin.ExchangeVCbyVI;
import com.weltazo.model.coin.ExchangeVIbyVI;
import com.weltazo.model.coin.OpenGift;
import com.weltazo.model.coin.SysGiveVC;
import com.weltazo.model.coin.SysGiveVI;
import com.weltazo.model.coin.VirtualCoin;
import com.weltazo.model.coin.VirtualItemType;
import com.weltazo.model.error.ErrorEvent;
import com.weltazo.model.level.LevelsBegin;
import com.weltazo.model.level.LevelsCompleteModel;
import com.weltazo.model.level.LevelsFailModel;
import com.weltazo.model.operate.ActivityLifeModel;
import com.weltazo.model.operate.ActivityTimeModel;
import com.weltazo.model.operate.CustomEvent;
import com.weltazo.model.operate.OtherEvent;
import com.weltazo.model.operate.SDKButtonClickModel;
import com.weltazo.model.operate.StartUpModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class GamerCenter {
	/**
	 * Log tag used by most log calls in this class.
	 */
	public static String Tag = GamerCenter.class.getSimpleName();

	/**
	 * Static and shared by all instances; initPostDataModel overwrites it with Gamer.gameAppId.
	 */
	public static String GAME_APPID = "";
	/**
	 * Replaced by the constructor argument, then used in the row template and in the pending-row
	 * query in statisticDataNumber.
	 */
	private String appId = "YOUR_APP_ID";
	private final int platform = 1;// 平台类型
	public final String DEFAULT_VALUE = "unKnown";

	/**
	 * The single row template, null until initPostDataModel runs; addData changes its timestamp
	 * and data on this same object before each insert, and setGameArea edits it too.
	 */
	private PostDateTable mSender;
	private Context mContext;
	private String mChannel = DEFAULT_VALUE;// 渠道号
	/**
	 * "unknown" is the placeholder value; onPermissionEnd swaps it, null or empty for the device
	 * IMEI, but onPause only swaps null or empty.
	 */
	private String accountId = "unknown";
	/**
	 * Start of the current online interval in offset time, set at construction and by onResume,
	 * and read by onPause.
	 */
	private long mStartTime;
	/**
	 * Makes Login start a location lookup only once per instance.
	 */
	private boolean inited = false;
	
	private SendDataPool sendDataPool;
	public static final int TOTAL_INIT_COUNT = 5;

	@SuppressLint("NewApi")
	public GamerCenter(final Context context, String channel, boolean isDebug, String appId){
		if (context == null || channel == null || channel.isEmpty()) {
			Log.e(Tag, "error ! context: " + (context == null) + ", channel: " + channel);
		}
		this.mContext = context;
		// Global flag: it turns on the id-based row pruning in addData for every instance.
		Constant.isDebug = isDebug;
		this.mChannel = channel;
		this.appId = appId;
		mStartTime = DeviceUtil.getOffsetTime();
		sendDataPool = SendDataPool.getInstance(context);
		
		// Posting to the main looper means the server-config request starts on the main thread
		// after the constructor returns, not during it.
		Handler handler = new Handler(context.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				getServerConfig();
			}
		});
		
	}

	/**
	 * 通过调用权限结束事件进行各项数据初始化操作
	 */
	public void onPermissionEnd() {
		Logd.e(Tag, "onPermissionEnd calling...");
		// Replaces a missing account id with the device id, so later events such as location and
		// online time carry an identifier.
		if(null == accountId || 0 == accountId.length() || accountId.equals("unknown")){
			accountId = DeviceUtil.getIMEI(mContext);
		}
		// Must come before startUp, because addData drops data while mSender is still null.
		initPostDataModel(mContext, mChannel);//初始化化游戏信息，app信息、device数据
		
		startUp();
		// Uses the locale country as LocationUtil's default country.
		LocationUtil.DefaultCountry = getCountry();
	}

	/**
	 * 向服务器请求配置，用于校准服务器时间偏移
	 */
	private void getServerConfig() {
		String url = Constant.getHost()+"/dataserver/server/getServerConfig.do";
		// The context is passed on as an Activity for the request.
		OKHttp3Helper.getInstance().get((Activity)mContext, url, new NetListener() {
			
			@Override
			public void onSuccess(Object context, String response) {
				if(response ==
				null){
					Log.e(Tag, "init failed");
				}else{
					Log.e(Tag, response);
					try {
						JSONObject obj = new JSONObject(response);
						// Stores the gap between server clock and device clock; e.g. serverTime
						// 1,000,500 with a local time of 1,000,000 gives OFFSET_TIME 500. On a
						// parse error the previous value stays.
						Constant.OFFSET_TIME = obj.getLong("serverTime") - System.currentTimeMillis();
						Logd.e(Tag, "game data, init success");
					} catch (Exception e) {
						e.printStackTrace();
						Logd.e(Tag, "初始化数据解析异常,数据初始化失败");
					}
				}
			}
			
			@Override
			public void onFailure(Object context, Exception e) {
				Logd.d("Init", "onFailure, "+e);
				// The failure is only logged; this class makes no retry call.
				Log.e(Tag, "初始化失败！请求服务器失败,等待下次重试");
			}
		});
	}

	/**
	 * 添加数据。
	 * @param objString 业务数据实体对象的json字符串
	 */
	
	@SuppressLint("NewApi")
	public void addData(String objString) {
		Logd.e("addData", "addData calling..." + objString);
		// Null or empty input is rejected before the template is touched.
		if (objString == null || objString.isEmpty()) {
			Log.e(Tag, "添加数据失败，因为数据不能为空");
			return;
		}
		// Events sent before onPermissionEnd are discarded, not buffered.
		if (mSender == null) {
			Logd.d("GamerCenter", "mSender is null, now return...");
			return;
		}
		// The same template object is changed for every event, so each insert must finish before
		// the next addData call changes it again.
		mSender.setTs(DeviceUtil.getOffsetTime());
		mSender.setData(objString);

		Logd.e(Tag, "添加数据:" + JSON.toJSONString(mSender));
		// The returned id drives the debug pruning below.
		int id = PostDataDAO.addPostData(mContext, mSender);// 添加数据到数据库
		// Counted after the insert, so the new row counts toward the threshold of 50.
		statisticDataNumber();// 统计数据条数

		Logd.d(Tag, "数据ID:" + id);

		if (Constant.isDebug) {
			clearDataOnDebug(id);
		}
	}

	public void setRoleId(String roleId){
		if(sendDataPool != null){
			// Writes straight into the pool's field; without a pool the role id is only logged and
			// dropped.
			sendDataPool.roleId = roleId;
		}else{
			Log.e("tag", "sendDataPool is null !");
		}
	}

	/**
	 * 在debug模式下清理数据
	 * @param id 成功插入数据后，返回的id
	 */
	private void clearDataOnDebug(int id) {
		// The multiple-of-1000 test is checked first: id 3000 deletes rows marked as sent, id
		// 200001 drops the table, and id 201000 only deletes sent rows because it is also a
		// multiple of 1000.
		if (id % 1000 == 0) {// 当id是1000的倍数则清除已成功发送的数据
			PostDataDAO.deleteBySendType(mContext,SendType.SUCCESSS);
			Logd.d(Tag, "清理数据");
			Logd.e("SendDataPool", "清理数据, 总条数：" + id);
		} else if (id > 200000) {// 当大于20W条时，则删除表
			dropTable();
			Logd.d(Tag, "清理表");
		}
	}

	/**
	 * 表数据超出20W条时清理表
	 */
	private void dropTable() {
		// All rows are read into memory before the drop, since the drop would lose them.
		ArrayList<PostDateTable> datas = PostDataDAO.getAll(mContext);
		DatabaseHelper.getHelper(mContext).dropTable();

		// 数据不多时把原有数据重新插入一次，否则上报数据丢失事件
		if (datas.size() > 1000) {
			Logd.e("SendDataPool", "数据库中数据总条数：" + datas.size());
			OtherEvent("DataException", "datas.size:" + datas.size() + " 条数据可能丢失");
		} else {
			for (PostDateTable item : datas) {
				PostDataDAO.addPostData(mContext, item);
			}
		}
	}

	/**
	 * 统计数据,待发送条数达到50条则准备发送。
	 */
	private void statisticDataNumber() {
		try {
			// Counts only rows for this appId whose status is WAIT or FAIL; any exception here is
			// swallowed, so a counting failure never blocks the insert that came before it.
			ArrayList<PostDateTable> data = PostDataDAO.getAllByAppIDAndSendStatus(mContext, appId, SendType.WAIT,SendType.FAIL);
			Logd.e("tag_statis", "statisticDataNumber: "+data.size()+", "+appId);
				if(data.size()>=50){
					Logd.e("tag_number", "data.size(): "+data.size());
					sendDataPool.readyData();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 具体业务数据属性字段组装
	 * @param value 数据实体对象
	 * @return 数据实体的json字符串，实体为空时返回错误事件的json字符串
	 */
	protected String getQueueItem(Object value) {
		Logd.e(Tag, "getQueueItem calling...");
		// A null model still makes a stored row: an ErrorEvent JSON with the current accountId in
		// place of the missing data.
		return value == null ? JSON.toJSONString(new ErrorEvent(accountId,
				"getQueueItem发送错误", DeviceUtil.getOffsetTime())) : JSON
				.toJSONString(value);
	}

	/**
	 * 设置区服，必须在进行业务数据操作之前进行调用
	 * @param gameArea
	 */
	public void setGameArea(String gameArea) {
		Log.e(Tag, "setGameArea calling...");
		// Only works after onPermissionEnd; the value stays on the template, so every later row
		// carries it.
		if (mSender != null) {
			mSender.setGameArea(gameArea);
		} else {
			Logd.e(Tag, "设置区服失败，因为数据模型为空，请检查是否初始化");
		}
	}

	/**
	 * 系统初始化启动
	 */
	protected void startUp() {
		Log.e(Tag, "startUp calling..");
		try {
			StartUpModel startUp = new StartUpModel(DeviceUtil.getOffsetTime());
			String queueItem = getQueueItem(startUp);
			// Startup is stored and then pushed to the pool at once instead of waiting for 50
			// pending rows.
			addData(queueItem);
			sendDataPool.readyData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取地理位置信息并添加地理位置事件，失败时改用系统国家代码
	 */
	public void locationInfo() {
		Log.e(Tag, "locationInfo call...");
		try {
			new LocationUtil(mContext, new LocationUtil.LocationListener() {
				
				@Override
				public void onSuccess(Address address) {
					try {
						Log.e(Tag, address.getCountryCode() + ", " + address.getCountryName());
						String country  = LocationUtil.getCountryCode(address.getCountryName());
						String province = address.getAdminArea();
						String city = address.getLocality();
						String area = address .getSubLocality();
						String lbs = address.getLatitude() + "," + address.getLongitude();
						addLocationEvent(country, province, city, area, lbs);
					} catch (Exception e) {
						e.printStackTrace();
						// An error inside the success callback falls back to LocationUtil's own
						// system-location routine, not to addLocationEventBySystem.
						LocationUtil.addLocationBySystem(mContext);
					}
				}
				
				@Override
				public void OnFail() {
					Log.e("locationInfo", "onFail calling....");
					// On a failed lookup only the locale country is known, so every other field
					// gets "unKnown".
					addLocationEventBySystem();
				}
			});
			
		} catch (Exception e) {
			Logd.e(Tag, "获取地址信息失败");
			e.printStackTrace();
			// If creating LocationUtil throws, the same locale-based fallback is used.
			addLocationEventBySystem();
		}
	}
	
	/**
	 * 通过在Java层获取
	 */
	private void addLocationEventBySystem() {
		// Uses getCountry, which falls back to "CN" when reading the locale throws.
		try {
			String country = getCountry();
			addLocationEvent(country, "unKnown", "unKnown", "unKnown", "unKnown");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加地理位置事件
	 * @param country 国家
	 * @param province 省份
	 * @param city 城市
	 * @param area 行政区域
	 * @param lbs 经纬度
	 */
	private void addLocationEvent(String country, String province, String city,
			String area, String lbs) {
		try {
			// Stamped with the current accountId; with no login yet this is whatever
			// onPermissionEnd or setAccount left there.
			LocationMode locationMode = new LocationMode(accountId, country, province, city, area, lbs, DeviceUtil.getOffsetTime());
			String locationStr = getQueueItem(locationMode);
			addData(locationStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 注册
	 * @param accountType  账号类型
	 * @param gender 性别
	 * @param email 用户账号信息
	 * @param phone 用户账号信息
	 */
	public void Register(String accountType, String gender,String email,String phone){
		Log.e(Tag, "Register call...");
		try {
			// Uses the stored accountId, not an argument; set it first with setAccount or Login.
			RegisterModel register = new RegisterModel(accountId, accountType, gender,email,phone, DeviceUtil.getOffsetTime());
			// Nothing is stored when the model's own check fails; on success the row is pushed to
			// the pool right away.
			if(register.checkParam()){
				String queueItem = getQueueItem(register);
				addData(queueItem);
				
				sendDataPool.readyData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置账号，用于没有登录，注册等操作的初始化账号
	 * @param accountId 账号
	 */
	public void setAccount(String accountId) {
		// Null is ignored and keeps the old id; an empty string is accepted.
		if (accountId != null) {
			this.accountId = accountId;
		}
	}
	
	/**
	 * 登录
	 * @param accountId 账号
	 */
	public void Login(String accountId){
		try {
			Log.e(Tag, "login calling..");
			// The account id is replaced before validation, so it changes even when checkParams
			// later rejects the login.
			this.accountId = accountId;
			// The first Login of this instance starts the location lookup; inited is set whatever
			// the lookup's outcome.
			if(!inited){
				locationInfo();
				inited = true;
			}
			LoginModel loginModel = new LoginModel(accountId, DeviceUtil.getOffsetTime());
			if(loginModel.checkParams()){
				String queueItem = getQueueItem(loginModel);
				addData(queueItem);
				sendDataPool.readyData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 数据心跳
	 */
	private void HeartBeat() {
		Log.e(Tag, "HeartBeat calling...");
		try {
			// Stored with no validation and no immediate upload.
			HeartBeatModel heartBeat = new HeartBeatModel(accountId, DeviceUtil.getOffsetTime());
			String queueItem = getQueueItem(heartBeat);
			addData(queueItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置账号类型，用于登录后修改为对应的账号类型
	 * @param accountType 账号类型
	 */
	public void setAccountType(String accountType){
		Log.e(Tag, "setAccountType calling...");
		try {
			// The new type is recorded as an event only; accountId itself does not change.
			SetAccountTypeModel setAccountType = new SetAccountTypeModel(accountId, accountType, DeviceUtil.getOffsetTime());
			if(setAccountType.checkParams()){
				String queueItem = getQueueItem(setAccountType);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置性别,用于第一次登录后再次设置性别
	 * @param gender 性别
	 */
	public void setGender(GenderType gender){
		Log.e(Tag, "setGender calling...");
		try {
			// The gender is recorded as the enum constant's position, so reordering GenderType
			// constants changes the recorded values; a null gender throws inside the try and
			// nothing is stored.
			SetGenderModel setGender = new SetGenderModel(accountId, gender.ordinal(), DeviceUtil.getOffsetTime());
			String queueItem = getQueueItem(setGender);
			addData(queueItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置用户设置实际年龄，用于第一次登录后再次设置用户实际的年龄<br>
	 * 在游戏中可以自行设定实名认证后，再更新年龄
	 * @param age
	 */
	public void setAge(int  age){
		Log.e(Tag, "setAge calling...");
		try {
			// Whether an age is accepted is decided by SetAgeModel.checkParams.
			SetAgeModel setage =  new SetAgeModel(accountId, age, DeviceUtil.getOffsetTime());
			if(setage.checkParams()){
				String queueItem = getQueueItem(setage);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置等级
	 * @param level 等级
	 */
	public void setLevel(int level){
		Log.e(Tag, "setLevel calling...");
		try {
			// Stored only when SetLevelModel.checkParams accepts the level.
			SetLevelModel setlevel = new SetLevelModel(accountId, level, DeviceUtil.getOffsetTime());
			if(setlevel.checkParams()){
				String queueItem = getQueueItem(setlevel);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定区服
	 * @param  gameServer   区服，可以是区，也可以是区服
	 */
	public void setGameServer(String gameServer){
		Log.e(Tag, "setGameServer calling...");
		try {
			// The static PostDateModel.gameArea is set before validation, so it changes even if
			// checkParams rejects the model; this is a separate store from the template's area
			// that setGameArea sets.
			PostDateModel.gameArea = gameServer;
			SetGameServerModel gameServerModel = new SetGameServerModel(accountId, gameServer, DeviceUtil.getOffsetTime());
			if(gameServerModel.checkParams()){
				String queueItem = getQueueItem(gameServerModel);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定手机
	 * @param mobile 用户绑定到账号上的手机号
	 * @param isok 用户是否通过验证
	 */
	public void MobileBind(String mobile,boolean isok){
		Log.e(Tag, "mobileBind calling..");
		try{
			// The verification flag is stored with the number, so failed binding attempts are
			// recorded too.
			MobileBindModel mobilebind = new MobileBindModel(accountId, mobile, DeviceUtil.getOffsetTime(),isok);
			if(mobilebind.checkParams()){
				String queueItem = getQueueItem(mobilebind);
				addData(queueItem);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注销账号
	 */
	public void logout() {
		Log.e(Tag, "logout calling...");
		try {
			// Stored with no validation and no immediate upload, same as ExitEvent below.
			LogoutModel logoutModel = new LogoutModel(accountId,DeviceUtil.getOffsetTime());
			String queueItem = getQueueItem(logoutModel);
			this.addData(queueItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登出
	 */
	public void ExitEvent() {
		Log.e(Tag, "exitEvent calling...");
		try {
			ExitModel exit = new ExitModel(accountId,DeviceUtil.getOffsetTime());
			String queueItem = getQueueItem(exit);
			addData(queueItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关卡开始事件
	 * 
	 * @param levelId
	 *            关卡ID
	 */
	public void gameBegin(String levelId) {
		Log.e(Tag, "gameBegin calling...");
		try {
			// The begin, complete and fail level events all take the level id as given; each
			// model's checkParams decides whether it is stored.
			LevelsBegin gameLevelModel = new LevelsBegin(accountId, levelId,DeviceUtil.getOffsetTime());
			if(gameLevelModel.checkParams()){
				String queueItem = getQueueItem(gameLevelModel);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏完成事件
	 * 
	 * @param levelId
	 *            关卡ID
	 */
	public void gameComplete(String levelId) {
		Log.e(Tag, "gameComplete calling...");
		try {
			LevelsCompleteModel gameLevelModel = new LevelsCompleteModel(accountId, levelId,DeviceUtil.getOffsetTime());
			if(gameLevelModel.checkParams()){
				String queueItem = getQueueItem(gameLevelModel);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏失败事件
	 * 
	 * @param levelId
	 *            关卡ID
	 * @param failReason
	 *            失败原因
	 */
	public void gameFail(String levelId, String failReason) {
		Log.e(Tag, "gameFail calling...");
		try {
			// The failure reason goes into the model as passed.
			LevelsFailModel gameLevelFailModel = new LevelsFailModel(accountId,levelId, failReason,DeviceUtil.getOffsetTime());
			if(gameLevelFailModel.checkParams()){
				String queueItem = getQueueItem(gameLevelFailModel);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 报告错误
	 * 
	 * @param msg
	 *            错误信息
	 */
	public void errorReport(String msg) {
		Log.e(Tag, "errorReport calling...");
		try {
			// The same event type that getQueueItem uses for a null model.
			ErrorEvent error = new ErrorEvent(accountId,msg,DeviceUtil.getOffsetTime());
			String queueItem = getQueueItem(error);
			addData(queueItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SDK 按钮点击事件，<br>
	 * 记录游戏内各SDK操作按钮的点击
	 * 
	 * @param buttonname
	 *            按钮名称
	 */
	public void ButtonClick(String buttonname) {
		Log.d(Tag, "SDKButtonClick calling...");
		try {
			// Recorded without validation; the name is passed through as is.
			SDKButtonClickModel buttonClickModel = new SDKButtonClickModel(accountId,buttonname,DeviceUtil.getOffsetTime());
			String queueItem = getQueueItem(buttonClickModel);
			addData(queueItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Activity生命周期
	 * @param page	页面路径
	 * @param action	方法
	 */
	public void ActivityLife(String page,String action){
		Logd.d(Tag,"ActivityLife calling...");
		try {
			// Page and action are stored as passed, with no check.
			ActivityLifeModel activityDateModel = new ActivityLifeModel(accountId,page, action, DeviceUtil.getOffsetTime());
			String queueItem = getQueueItem(activityDateModel);
			addData(queueItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 用戶在界面的操作时长
	 * @param time	用户在界面的操作时长
	 * @param name	页面
	 */
	public void ActivityUserRunningTime(int time,String name){
		Logd.d(Tag,"ActivityUserRunningTime calling...");
		try {
			// The duration is passed through unchanged; this method does no conversion.
			ActivityTimeModel activityTime = new ActivityTimeModel(accountId,time,name, DeviceUtil.getOffsetTime());
			String queueItem = getQueueItem(activityTime);
			addData(queueItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * 用现金购买虚拟币
	 * @param virtualCurrencyName	虚拟币名称
	 * @param amount	虚拟币数量
	 * @param currencyType	现金货币类型
	 * @param payAmount	用户付款金额
	 * @param transactionId	支付交易流水号
	 * @param paymentType	支付类型
	 */
	public void buyVirtualCurrency(String virtualCurrencyName, int amount, TypeVirtualCurrency currencyType, int payAmount, String transactionId, PaymentType paymentType){
		Log.e(Tag, "buyVirtualItemsByVC calling...");
		try {
			// Cash purchases are pushed to the pool right after insert, as are buyGift and
			// buyVirtualItemsByRC; the other currency and item events wait for the 50-row
			// threshold.
			BuyVirtualCurrency bvc = new BuyVirtualCurrency(accountId,virtualCurrencyName,amount,currencyType,payAmount,DeviceUtil.getOffsetTime(),paymentType,transactionId);
			if(bvc.checkParams()){ 
				String queueItem = getQueueItem(bvc);
				addData(queueItem);
				sendDataPool.readyData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * 购买礼包
	 * @param giftId
	 * @param currencyType
	 * @param payAmount
	 * @param transactionId
	 * @param paymentType 支付类型
	 */
	public void buyGift(String giftId, TypeVirtualCurrency currencyType, int payAmount, String transactionId, PaymentType paymentType) {
		Log.e(Tag, "buyGift calling...");
		try {
			// Stored and sent at once only when BuyGift.checkParams accepts it.
			BuyGift bg = new BuyGift(accountId, giftId, currencyType, payAmount, DeviceUtil.getOffsetTime(), transactionId, paymentType);
			if(bg.checkParams()){
				String queueItem = getQueueItem(bg);
				addData(queueItem);
				sendDataPool.readyData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	 * 拆开礼包
	 * @param giftId
	 * @param gainItems
	 * @param gainVirtualCurrencies
	 */
	public void openGift(String giftId, ArrayList<VirtualItemType> gainItems, ArrayList<VirtualCoin> gainVirtualCurrencies) {
		Log.e(Tag, "openGift calling...");
		try {
			// The lists are passed to the model as given.
			OpenGift bg = new OpenGift(accountId, giftId, gainItems, gainVirtualCurrencies, DeviceUtil.getOffsetTime());
			if(bg.checkParams()){
				String queueItem = getQueueItem(bg);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 系统赠送虚拟币
	 * @param virtualCurrencyName
	 * @param amount
	 */
	public void sysGiveVC(String virtualCurrencyName, int amount){
		Log.e(Tag, "sysGiveVC calling...");
		try {
			// Stored only when SysGiveVC.checkParams accepts it.
			SysGiveVC sgv = new SysGiveVC(accountId,virtualCurrencyName, amount,DeviceUtil.getOffsetTime());
			if(sgv.checkParams()){
				String queueItem = getQueueItem(sgv);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  用虚拟币购买虚拟物品
	 * @param virtualCurrencyName
	 * @param amount
	 * @param gainItems
	 */
	public void buyVirtualItemsByVC(String virtualCurrencyName, int amount, ArrayList<VirtualItemType> gainItems) {
		Log.e(Tag, "buyVirtualItemsByVC calling...");
		try {
			// Validation of name, amount and items is left to BuyVirtualItemsByVC.checkParams.
			BuyVirtualItemsByVC bvc = new BuyVirtualItemsByVC(accountId,virtualCurrencyName,amount,gainItems,DeviceUtil.getOffsetTime());
			if(bvc.checkParams()){ 
				String queueItem = getQueueItem(bvc);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 用虚拟物品兑换虚拟币	payVirtualItems ->	gainVirtualCurrencyName
	 * @param payVirtualItems	支付的虚拟物品
	 * @param gainVirtualCurrencyName	获得的虚拟币名称
	 * @param gainAmount	获得的虚拟币数量
	 */
	public void exchangeVCbyVI(ArrayList<VirtualItemType> payVirtualItems, String gainVirtualCurrencyName, int gainAmount) {
		Log.e(Tag, "exchangeVCbyVI calling...");
		try {
			// Stored only when ExchangeVCbyVI.checkParams accepts it.
			ExchangeVCbyVI ev = new ExchangeVCbyVI(accountId, payVirtualItems, gainVirtualCurrencyName, gainAmount, DeviceUtil.getOffsetTime());
			if(ev.checkParams()){
				String queueItem = getQueueItem(ev);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 用虚拟物品兑换虚拟物品
	 * @param payVirtualItems
	 * @param gainVirtualItems
	 */
	public void exchangeVIbyVI(ArrayList<VirtualItemType> payVirtualItems,
			ArrayList<VirtualItemType> gainVirtualItems) {
		Log.e(Tag, "exchangeVIbyVI calling...");
		try {
			// Stored only when ExchangeVIbyVI.checkParams accepts it.
			ExchangeVIbyVI ev = new ExchangeVIbyVI(accountId, payVirtualItems, gainVirtualItems, DeviceUtil.getOffsetTime());
			if(ev.checkParams()){
				String queueItem = getQueueItem(ev);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  系统赠送虚拟物品
	 * @param gainItems	系统赠送的虚拟物品
	 */
	public void sysGiveVI(ArrayList<VirtualItemType> gainItems) {
		Log.e(Tag, "sysGiveVI calling...");
		try {
			// Stored only when SysGiveVI.checkParams accepts it.
			SysGiveVI sv = new SysGiveVI(accountId, gainItems, DeviceUtil.getOffsetTime());
			if(sv.checkParams()){
				String queueItem = getQueueItem(sv);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 用现金购买虚拟物品
	 * @param currencyType 现金货币类型
	 * @param payAmount 用户付款金额
	 * @param gainItems 用真实货币兑换的虚拟物品
	 * @param transactionId 支付交易流水号
	 * @param paymentType 支付类型
	 */
	public void buyVirtualItemsByRC(TypeVirtualCurrency currencyType,
			int payAmount, ArrayList<VirtualItemType> gainItems,
			String transactionId, PaymentType paymentType) {
		Log.e(Tag, "buyVirtualItemsByRC calling...");
		try {
			// Stored only when BuyVirtualItemsByRC.checkParams accepts it.
			BuyVirtualItemsByRC bb = new BuyVirtualItemsByRC(accountId, currencyType,
					payAmount, gainItems, DeviceUtil.getOffsetTime(), transactionId,
					paymentType);
			if(bb.checkParams()){
				String queueItem = getQueueItem(bb);
				addData(queueItem);
				// Sent at once, like the other cash purchases.
				sendDataPool.readyData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 消耗虚拟物品
	 * @param virtualItemType 虚拟物品类型
	 * @param virtualItemName 虚拟物品名称
	 * @param virtualItemAmount 虚拟物品数量
	 */
	public void consumeVirtualItem(TypeVirtualItem virtualItemType, String virtualItemName, int virtualItemAmount) {
		Log.e(Tag, "consumeVirtualItem calling...");
		try {
			// The item type enum is passed to the model as is.
			ConsumeVirtualItem cvi = new ConsumeVirtualItem(accountId, virtualItemType, virtualItemName, virtualItemAmount, DeviceUtil.getOffsetTime());
			if(cvi.checkParams()){
				String queueItem = getQueueItem(cvi);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 虚拟货币兑换
	 * @param payVirtualCurrencyName 支付虚拟货币名称
	 * @param payAmount 支付虚拟货币数量
	 * @param gainVirtualCurrencyName 获得虚拟货币名称
	 * @param gainAmount 获得虚拟货币数量
	 */
	public void exchangeVCbyVC(String payVirtualCurrencyName, int payAmount,
			String gainVirtualCurrencyName, int gainAmount) {
		Log.e(Tag, "exchangeVCbyVC calling...");
		try {
			// Stored only when ExchangeVCbyVC.checkParams accepts it.
			ExchangeVCbyVC evc = new ExchangeVCbyVC(accountId, payVirtualCurrencyName, payAmount, gainVirtualCurrencyName, gainAmount, DeviceUtil.getOffsetTime());
			if(evc.checkParams()){
				String queueItem = getQueueItem(evc);
				addData(queueItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 其他事件
	 * @param otherEvent 其他事件
	 * @param data 其他数据
	 */
	public void OtherEvent(String otherEvent,String data){
		Log.e(Tag, "OtherEvent calling...");
		try {
			// Also used by dropTable to report rows that were not reinserted.
			OtherEvent other = new OtherEvent(accountId,otherEvent,data,DeviceUtil.getOffsetTime());
			String queueItem = getQueueItem(other);
			addData(queueItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 自定义事件
	 * @param name 自定义事件名称
	 * @param data 自定义事件数据哈希表
	 */
	public void custumEvent(String name, HashMap<String, String> data) {
		Log.e(Tag, "custumEvent calling...");
		try {
			// CustomEvent builds the JSON itself and getQueueItem is skipped, so a null or empty
			// result is dropped by addData's own check instead of becoming an error row.
			String result = CustomEvent.OnEvent(name, data);
			addData(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 在线时长
	 * onPause() 时调用
	 */
	public void onPause(){
		Logd.e(Tag, "onPasue calling...");
		try {
			
			OnlineMode online = new OnlineMode();
			// Only null or empty triggers the device-id fallback here, unlike onPermissionEnd,
			// which also replaces "unknown".
			if(null == accountId || 0 == accountId.length()){
				accountId = DeviceUtil.getIMEI(mContext);
			}
			Logd.e(Tag, "accountId: " + accountId);
			online.setAccountId(accountId);
			// The interval runs from the last onResume, or from construction, to now; e.g. a
			// resume at 10,000 and a pause at 70,000 give start 10,000 and end 70,000.
			online.setStart(mStartTime);
			online.setEnd(DeviceUtil.getOffsetTime());
			online.setTs(DeviceUtil.getOffsetTime());
			
			String queueItem = getQueueItem(online);
			Logd.d(Tag, "online事件添加："+JSON.toJSONString(online));
			addData(queueItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化基本设备信息
	 */
	private void initPostDataModel(Context mContext, String mChannel) {
		// Copies Gamer.gameAppId into the static field each time the template is built.
		GAME_APPID = Gamer.gameAppId;
		
		String appId = this.appId;/** 游戏的标示 */
		int platform = this.platform;/** 平台类型 */
		String channel = mChannel;/** 渠道号 */
		String packagename = SDKMark.getMark(mContext);// 免安装前名、发行包名、游戏别名、游戏包代码
		String apkVersion = DeviceUtil.getAppVersion(mContext);// 游戏版本
		String sdkVersion = "4.3.9";/** sdk版本 */
		String ip = DeviceUtil.getPhoneIp();/** ip地址 */
		String deviceId = DeviceUtil.getIMEI(mContext);/** 设备号 */
		String hwVersion = DeviceUtil.getPhoneManufacturer();/** 设备厂商 */
		String model = DeviceUtil.getPhoneBrand();/** 手机品牌 */
		String network = DeviceUtil.getPhoneNetWork(mContext);
		String resolution = DeviceUtil.getSIMOperator(mContext);/** 分辨率 */
		// A new random 32-character session id is made on each call, so every onPermissionEnd
		// starts a new session.
		String  sessionId = DeviceUtil.getRandomString(32);/** 会话ID */
		// Empty until setGameArea fills it in.
		String gameArea = "";
		
		// Replaces any earlier template; later rows carry these device and app fields.
		this.mSender = new PostDateTable(appId, platform, channel, packagename, apkVersion,
				sdkVersion, DeviceUtil.getOffsetTime(), ip, deviceId, hwVersion,
				model, network, resolution,sessionId,gameArea);
	}
	
	/**
	 * 在OnResume事件中调用
	 */
	public void onResume(){
		Log.e(Tag, "onResume calling...");
		// Resets the online interval start so the next onPause measures from here.
		mStartTime = DeviceUtil.getOffsetTime();
	}
	
	/**
	 * Gives callers the pool this instance got at construction.
	 */
	public SendDataPool getSendDataPool(){
		return this.sendDataPool;
	}
	
	/**
	 * 获取国家代码
	 */
	public String getCountry() {

		// "CN" is returned only when reading the configuration locale throws.
		String result="CN";
		try {
			Locale l = mContext.getResources().getConfiguration().locale;
			result = l.getCountry();
			Log.e(Tag, "getCountry: " + result);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取国家
	 */
	public String getCountryName() {
		// Returns the locale's country name in the default language, with "CN" only when reading
		// the locale throws.
		String result="CN";
		try {
			Locale l = mContext.getResources().getConfiguration().locale;
			result = l.getDisplayCountry();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
}
