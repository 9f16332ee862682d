/*
 * Static device and app helpers for the SDK. A private SharedPreferences file backs the
 * saveData/getData overloads, and through them the cached device id and a saved login record kept
 * as a JSON string. getIMEI reads the cached id first, then asks TelephonyManager or the
 * ANDROID_ID setting, and otherwise falls back to a random 16-character id that is saved once so
 * later calls see the same value. The other methods read device, network and package details,
 * create storage folders under /beltevik, hash and Base64-encode strings, and check names and id
 * numbers; many return "", "unknown", null or -1 instead of throwing.
 */
package com.weltazo.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.weltazo.constant.Constant;
import com.obrelin.androidm.permission.MPerMissionTool;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil
{

	/**
	 * Name of the private preferences file that every saveData/getData overload uses, and so also
	 * the store for the cached device id and the login record.
	 */
	public static final String DATA_FIELD = "filed_user";
	public static final String KEY_FOLDER_DATA = "/gamedata";
	public static final String KEY_FOLDER_SDK = "/sdk";// 数据保存分区
	public static final String KEY_FOLDER_BELTEVIK = "/beltevik";// 数据保存分区
	/**
	 * Sub-folder that getSecurityPath(Context) appends to the base path; unlike the other folder
	 * names it is not final and can be reassigned at run time.
	 */
	public static String KEY_FOLDER_IN = "/gamedata";// 数据保存分区key

	public static final String KEY_IMEI_LOCAL = "key_imei_local";

	public static final String TAG = "GamerDeviceUtil";

	/**
	 * Length of the random id that getImeiFromLocal creates when nothing is stored yet.
	 */
	public static final int LENGTH_IMEI_LOCAL = 16;

	// 保存数据
	public static void saveData(Context context, String key, String value)
	{
		try
		{
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences(DATA_FIELD, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString(key, value);
			// apply writes the file in the background, while a getData right after it already sees
			// the new value in memory.
			editor.apply();

			Logd.d(TAG, key);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// 获取数据
	public static String getData(Context context, String key)
	{
		// An empty string is both the default for a missing key and the result when reading
		// throws, so callers cannot tell the two apart.
		String value = "";
		try
		{
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(DATA_FIELD, Context.MODE_PRIVATE);
			value = sharedPreferences.getString(key, value);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return value;
	}

	// 保存数据
	public static void saveData(Context context, String key, Boolean value)
	{
		try
		{
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences(DATA_FIELD, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putBoolean(key, value);
			editor.apply();
			Logd.d(TAG, key + ", " + value);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// 获取数据
	public static Boolean getData(Context context, String key, boolean newValue)
	{
		// The initial true is returned only if reading throws; a missing key yields newValue.
		Boolean value = true;
		try
		{
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(DATA_FIELD, Context.MODE_PRIVATE);
			value = sharedPreferences.getBoolean(key, newValue);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * A 15-character id is doubled around '#', so "356938035643809" becomes
	 * "356938035643809#356938035643809"; any other length just gets a trailing '#'.
	 */
	private static String getDeviceId(Context context)
	{

		String deviceId = getIMEI(context);

		if (deviceId != null && deviceId.length() == 15)
		{
			deviceId = deviceId + "#" + deviceId;
		} else
		{
			deviceId = deviceId + "#";
		}

		return deviceId;
	}

	private static void test(Context context)
	{
		Log.e("====test", getData(context, "key_001"));
		saveData(context, "key_001", "xxxxxxx");

	}

	@SuppressLint("NewApi")
	public static String getIMEI(Context context)
	{
		String deviceId = "";
		try
		{
			Logd.e("tag", "getIMEI calling...");
			// Without phone permission, the stored or freshly generated local id is returned and
			// the telephony service is never touched.
			if (!MPerMissionTool.hasPhonePermision(context))
			{
				Logd.d(TAG, "no permission, return local");
				return getImeiFromLocal(context);
			}

			// A valid id cached by an earlier call is preferred over asking the system again.
			deviceId = getData(context, KEY_IMEI_LOCAL);

			// getImeiFromLocal saves its random id under this same key. Once such an id is stored
			// it passes this check, and every later call returns it without querying the device.
			if (validImei(deviceId))
				return deviceId;

			// Loads the local fallback first, so that value is returned when the telephony service
			// is unavailable.
			deviceId = getImeiFromLocal(context);
			if (MPerMissionTool.hasPhonePermision(context))
			{
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null)
				{
					deviceId = null;
					if (tm != null)
					{
						deviceId = tm.getDeviceId();
					}

					// An empty or null device id from TelephonyManager falls back to the
					// ANDROID_ID secure setting.
					if (deviceId == null || deviceId.trim().length() == 0)
					{
						deviceId = Settings.Secure
								.getString(context.getContentResolver(),
										Settings.Secure.ANDROID_ID);
					}

					// Only a valid id is cached under KEY_IMEI_LOCAL; an invalid one is replaced
					// by the stored or random local id.
					if (validImei(deviceId))
					{
						saveData(context, KEY_IMEI_LOCAL, deviceId);
					} else
					{
						deviceId = getImeiFromLocal(context);
					}
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// Any exception from the lookups also falls back to the local id, so the method does
			// not return an empty result because of an exception.
			deviceId = getImeiFromLocal(context);
		}

		return deviceId;
	}

	/**
	 * Null, blank, or any id containing eight zeros in a row is rejected. For example
	 * "000000000000000" fails and "356938035643809" passes.
	 */
	private static boolean validImei(String deviceId)
	{
		return !(deviceId == null || deviceId.trim().length() == 0 || deviceId
				.contains("00000000"));
	}

	/**
	 * 随机生成固定长度字符串
	 * 
	 * @param length
	 * @return
	 */
	public static String getRandomString(int length)
	{
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		// Each character is drawn uniformly from 26 lowercase letters and 10 digits, so length 16
		// gives one of 36^16 strings.
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++)
		{
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}

		String session = sb.toString();
		// Only reached when length is 0 or negative, because the loop appends one character per
		// step; the fixed string is returned instead of an empty one.
		if (session == null || session.length() == 0)
		{
			session = "7fCE82R94kLQjYMwzKYYC4S1m1nlNNP0";// 萬一生成不成功的情況
		}

		return session;
	}

	private static String getImeiFromLocal(Context context)
	{
		// Returns whatever is stored, without validating it. Only when nothing is stored is a new
		// random id created and saved, so repeated calls give the same value.
		String deviceId = getData(context, KEY_IMEI_LOCAL);
		if (deviceId == null || deviceId.length() == 0)
		{
			deviceId = getRandomString(LENGTH_IMEI_LOCAL);
			saveData(context, KEY_IMEI_LOCAL, deviceId);
		}
		return deviceId;
	}

	/**
	 * 获取游戏的签名
	 * 
	 * @param context
	 * @return
	 */
	public static String getSign(Context context)
	{
		// Scans every installed package with its signatures and returns, as a hex char string, the
		// first signature of the package whose name matches this app; returns "" when none
		// matches.
		List<PackageInfo> apps = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		Iterator<PackageInfo> iter = apps.iterator();

		while (iter.hasNext())
		{
			PackageInfo packageinfo = iter.next();
			String packageName = packageinfo.packageName;

			if (packageName.equals(context.getPackageName()))
			{
				return packageinfo.signatures[0].toCharsString();
			}
		}
		return "";
	}

	public static String getWifiInfo(Context context)
	{

		String mac = "";
		// Any exception, such as a null WifiManager, is caught and leaves mac as "".
		try
		{
			// 获取wifi服务
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			mac = wifiInfo.getMacAddress();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return mac;
	}

	public static final String MD5(String s)
	{

		char md5String[] =
		{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
				'E', 'F' };
		try
		{
			// getBytes uses the platform default charset, so the hash of non-ASCII input depends
			// on that charset.
			byte[] btInput = s.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++)
			{
				byte byte0 = md[i];
				// Each digest byte becomes two uppercase hex digits, high nibble first; the & 0xf
				// discards sign-extended bits. For example, byte 0x3F gives "3F", and the 16-byte
				// digest makes a 32-character string.
				str[k++] = md5String[byte0 >>> 4 & 0xf];
				str[k++] = md5String[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e)
		{
			e.printStackTrace();
			// A null s throws at getBytes and is caught here, so the result is null.
			return null;
		}
	}

	public static String getBasePath(Context context)
	{
		String path_base = "";

		// Uses external storage when it is mounted and the app files dir otherwise. Both get
		// "/beltevik" appended. The mkdirs result is ignored.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			path_base = context.getFilesDir().getAbsolutePath()
					+ DeviceUtil.KEY_FOLDER_BELTEVIK;
			File defPath = new File(path_base);
			if (!defPath.exists())
			{
				defPath.mkdirs();
			}
		} else
		{
			path_base = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + DeviceUtil.KEY_FOLDER_BELTEVIK;
			File sdPath = new File(path_base);
			if (!sdPath.exists())
			{
				sdPath.mkdirs();
			}
		}

		return path_base;
	}

	public static String getSecurityPath(Context context)
	{
		// Appends KEY_FOLDER_IN to the base path and creates the folder if needed; with external
		// storage mounted this gives <external>/beltevik/gamedata.
		String path = getBasePath(context) + KEY_FOLDER_IN;
		File pathFolder = new File(path);
		if (!pathFolder.exists())
		{
			pathFolder.mkdirs();
		}
		return path;
	}

	public static String getSecurityPath(Context context, String name)
	{
		// name is joined with "/" as given, so a name that contains slashes creates nested folders
		// through mkdirs.
		String path = getBasePath(context) + "/" + name;
		File pathFolder = new File(path);
		if (!pathFolder.exists())
		{
			pathFolder.mkdirs();
		}
		return path;
	}

	public static long getOffsetTime()
	{
		// Current wall-clock milliseconds shifted by Constant.OFFSET_TIME.
		long offSetTime = System.currentTimeMillis() + Constant.OFFSET_TIME;

		return offSetTime;
	}

	/*
	 * String转Long
	 */
	public static long dateToStamp(String s)
	{
		long res = -1;
		try
		{
			// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
			// The input is read in the default time zone, and only ParseException is caught and
			// turned into -1.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy.MM.dd HH:mm:ss");

			Date date = simpleDateFormat.parse(s);
			res = date.getTime();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return res;
	}

	/*
	 * 获取手机ip地址
	 */
	public static String getPhoneIp()
	{
		// "unknown" is also the result when no interface has a non-loopback IPv4 address or when
		// enumeration throws.
		String ipaddress = "unknown";
		try
		{
			// 获取本地设备的所有网络接口
			Enumeration<NetworkInterface> enumerationNi = NetworkInterface
					.getNetworkInterfaces();
			while (enumerationNi.hasMoreElements())
			{
				NetworkInterface networkInterface = enumerationNi.nextElement();
				// 当前接口地址
				Enumeration<InetAddress> enumIpAddr = networkInterface
						.getInetAddresses();
				while (enumIpAddr.hasMoreElements())
				{
					// 获取本机ip地址
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Takes the first non-loopback IPv4 address in the order NetworkInterface
					// lists them; IPv6 addresses are skipped.
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address)
					{
						ipaddress = inetAddress.getHostAddress();
						if (!TextUtils.isEmpty(ipaddress))
						{
							Logd.d(TAG, "获取ip-->" + ipaddress);
							return ipaddress;
						}
						// If that first candidate's text is empty, "unknown" is returned without
						// trying the remaining addresses.
						return "unknown";
					}
				}
			}
		} catch (Exception e)
		{
			Logd.d(TAG, "getPhoneIp()中发生异常");
		}
		return ipaddress;

	}

	/**
	 * 获取当前网络类型
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String getPhoneNetWork(Context context)
	{
		// Without phone permission the network state is not read at all.
		if (!MPerMissionTool.hasPhonePermision(context))
			return "unknown";

		String net = "";
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network yields "null", wifi yields "wifi", and listed mobile subtypes map to
		// 2g, 3g or 4g. Any other subtype or network type leaves net empty, which becomes
		// "unknown" below.
		if (info == null)
		{
			net = "null";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI)
		{
			net = "wifi";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			switch (info.getSubtype())
			{

				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
					net = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					net = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					net = "4g";
					break;
			}
		}
		if (!TextUtils.isEmpty(net))
		{
			Logd.d(TAG, "网络类型：-->" + net);
		} else
		{
			Logd.d(TAG, "网络类型：-->" + net);
			net = "unknown";
		}
		return net;

	}

	@SuppressLint("NewApi")
	public static String getPhoneManufacturer()
	{
		// An empty build value falls back to "unknown", and only a non-empty value is logged.
		String manufacturer = android.os.Build.MANUFACTURER;
		if (!TextUtils.isEmpty(manufacturer))
		{
			Logd.d(TAG, "厂商信息：-->" + manufacturer);
		} else
		{
			manufacturer = "unknown";
		}

		return manufacturer;
	}

	public static String getPhoneBrand()
	{
		// Build.MODEL is what gets reported as the brand, with "unknown" when it is empty.
		String brand = android.os.Build.MODEL;

		if (!TextUtils.isEmpty(brand))
		{
			Logd.d(TAG, "品牌信息：-->" + brand);
		} else
		{
			brand = "unknown";
		}
		return brand;
	}

	/*
	 * 获取运营商信息
	 */

	public static String getSIMOperator(Context context)
	{
		String providersName = null;
		try
		{
			if (!MPerMissionTool.hasPhonePermision(context))
				return "unknown";

			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Classifies by the IMSI's first five digits, its country and network code: 46000 and
			// 46002 map to one provider name, 46001 and 46003 to two others. Any other prefix, an
			// empty IMSI, missing permission or an exception gives "unknown".
			String imsi = telephonyManager.getSubscriberId();
			if (!TextUtils.isEmpty(imsi))
			{
				if (imsi.startsWith("46000") || imsi.startsWith("46002"))
				{
					providersName = "中国移动";
				} else if (imsi.startsWith("46001"))
				{
					providersName = "中国联通";
				} else if (imsi.startsWith("46003"))
				{
					providersName = "中国电信";
				}
				if (!TextUtils.isEmpty(providersName))
				{
					Logd.d(TAG, "运营商信息：-->" + providersName);
				} else
				{
					providersName = "unknown";
				}
			} else
			{
				providersName = "unknown";
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			providersName = "unknown";
		}
		return providersName;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getAppVersion(Context context)
	{
		// Any failure, including a missing package, returns null instead of throwing.
		String version = null;
		try
		{
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
			return version;
		} catch (Exception e)
		{

		}
		return version;
	}

	/**
	 * 获取Meta-Data值
	 * 
	 */
	public static String getMetaData(Context context, String param)
	{
		String strMetaData = "";
		try
		{
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Bundle.getString gives null for a missing key. If the manifest has no meta-data at
			// all, the NullPointerException is caught and "" is returned.
			strMetaData = appInfo.metaData.getString(param);
		} catch (Throwable t)
		{
			t.printStackTrace();
		}
		return strMetaData;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 *            传入字符串
	 * @return true:为空， false:不为空
	 */
	public static boolean isEmpty(String str)
	{
		// Only null and "" count as empty; a whitespace-only string does not.
		return str == null || str.equals("");
	}

	/**
	 * 判断多个字符串是否为空
	 * 
	 * @param str
	 *            传入多个字符串
	 * @return true:其中有空， false:都不为空
	 */
	public static boolean isEmpty(String... str)
	{
		// A call with exactly one String binds to the single-argument overload. This one stops at
		// the first null or empty element and returns false for no arguments.
		boolean res = false;
		for (String s : str)
		{
			if (isEmpty(s))
			{
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * 检测Sdcard是否存在
	 * 
	 * @return 是否存在
	 */
	public static boolean isSdcardExisting()
	{
		final String state = Environment.getExternalStorageState();
		// A read-only mounted card is a different state and counts as not existing.
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			return true;
		}
		return false;
	}

	/** the saved login record: USERNAME, PWD, CONTENT (encodeData of the credentials), LOGOUT */
	private static final String KEY_USER_RECORD = "key_user_record";

	/** the request body encoding the account server reads: Base64 of the UTF-8 text */
	public static String encodeData(String data)
	{
		try
		{
			return Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e)
		{
			// The Java platform always supports UTF-8, so this path is not expected; the exception
			// is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static HashMap<String, String> readUserFromFiles(Context context)
	{
		HashMap<String, String> user = new HashMap<String, String>();
		String saved = getData(context, KEY_USER_RECORD);
		try
		{
			// An empty saved value, which is getData's default, parses as an empty object.
			// Malformed JSON is caught and leaves the map empty, and every value is read back as a
			// string.
			JSONObject json = new JSONObject(saved.length() == 0 ? "{}" : saved);
			Iterator<String> keys = json.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				user.put(key, json.getString(key));
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return user;
	}

	public static void writeUserToFile(HashMap<String, String> user, Context context)
	{
		// Overwrites the whole record with the map as a JSON object, so any key missing from user
		// is dropped.
		saveData(context, KEY_USER_RECORD, new JSONObject(user).toString());
	}

	/** marks the saved login record as logged out (its password is then not offered) */
	public static void setLogout(Context context, boolean logout)
	{
		// Read-modify-write: other keys of the record are kept and only LOGOUT is set to "1" or
		// "0".
		HashMap<String, String> user = readUserFromFiles(context);
		user.put("LOGOUT", logout ? "1" : "0");
		writeUserToFile(user, context);
	}

	public static String getVersionCode(Context context)
	{
		try
		{
			// versionCode as decimal text, or "0" when the package lookup fails.
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e)
		{
			return "0";
		}
	}

	/** a stable id of this device for this app */
	public static String getUniqueCode(Context context)
	{
		// Uppercase 32-character hex MD5 of getIMEI's value, so it changes only when that id
		// changes.
		return MD5(getIMEI(context));
	}

	public static boolean isConnect(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as not connected, as does an active network that reports it is
		// not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, float dpValue)
	{
		// Adds 0.5 before the int cast to round to the nearest pixel for positive values; 3dp at
		// density 1.5 is 4.5 and becomes 5, not 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isScreenOrientationPortrait(Context context)
	{
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/** a person's name: 2 to 15 Chinese characters (with ·), or 2 to 30 Latin letters and spaces */
	public static boolean isValidateAllUserName(String name)
	{
		// The Latin pattern needs a letter first, then 1 to 29 letters, spaces or dots, so a
		// single letter or a leading space fails.
		return name != null && (name.matches("^[\\u4e00-\\u9fa5·]{2,15}$") || name.matches("^[A-Za-z][A-Za-z .]{1,29}$"));
	}

	/** an 18-character resident id: 17 digits and the ISO 7064 MOD 11-2 check character */
	public static boolean isValidatedAllIdcard(String idcard)
	{
		if (idcard == null || !idcard.matches("^\\d{17}[0-9Xx]$"))
		{
			return false;
		}
		// Each of the first 17 digits is multiplied by its weight, and sum mod 11 picks the
		// expected check character from the lookup string, comparing 'x' and 'X' alike. For
		// example, a sum of 189 gives 189 mod 11 = 2, whose character is 'X'.
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++)
		{
			sum += (idcard.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
	}

}
