/*
 * Looks up the device's address once and reports it through LocationListener. The constructor
 * calls getLocation straight away, so a missing provider or an early exception calls OnFail before
 * the constructor returns. Otherwise getLocation registers this object for updates and schedules a
 * one-shot TimerTask 1000 ms later. That task stops the updates, reads the provider's last known
 * location and passes it to getAddress, which reverse-geocodes it into onSuccess or OnFail on the
 * Timer's background thread. getCountryCode and addLocationBySystem are static helpers outside
 * that flow.
 */
package com.weltazo.tool;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LocationUtil implements android.location.LocationListener {

	public static String DefaultCountry = "CN";

	public final String Tag = LocationUtil.class.getSimpleName();

	private Context context;
	private LocationManager locationManager;
	public LocationUtil locationUtil;
	private LocationListener locationListener;

	/**
	 * The listener is stored before getLocation runs, since that call can report a failure at
	 * once; the context is kept for the Geocoder in getAddress.
	 */
	public LocationUtil(Context context, LocationListener locationListener) {
		this.context = context;
		this.locationListener = locationListener;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		getLocation();
	}

	public void getLocation() {
		try {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 低精度
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true); // 是否产生费用  
			criteria.setPowerRequirement(Criteria.POWER_LOW);//低耗电  
			criteria.setSpeedRequired(false); //是否要求速度
			// With enabledOnly true, only a currently enabled provider can be chosen; null means
			// none fits the criteria.
			String provider = locationManager.getBestProvider(criteria, true);
			if (provider == null) {
				locationListener.OnFail();
				return;
			}
			// Updates come at most every 2000 ms or 10 m, but this listener only logs them; the
			// result is read once from getLastKnownLocation below, and the updates and the timer
			// stop then.
			locationManager.requestLocationUpdates(provider, 2000, 10, this);
			Timer locationTimer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// Cancelling the timer inside its own task ends the Timer thread after this
					// single run, and removing updates here limits listening to about one second.
					locationTimer.cancel();
					locationManager.removeUpdates(LocationUtil.this);
					Location currentLocation = locationManager.getLastKnownLocation(provider);
					if (currentLocation != null) {
						getAddress(currentLocation);
					} else {
						Log.e("LocationUtil","currentLocation is null");
						locationListener.OnFail();
					}
				}
			};
			locationTimer.schedule(timerTask, 1000);

		} catch (Exception e) {
			// An exception here, such as from a missing location permission, ends in OnFail.
			e.printStackTrace();
			locationListener.OnFail();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.e("LocationUtil", "onLocationChanged calling....========");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e("LocationUtil", "onStatusChanged calling....========");
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.e("LocationUtil", "onProviderEnabled calling....========");
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.e("LocationUtil", "onProviderDisabled calling....========");
	}

	/**
	 * 去获取地址信息
	 * 
	 * @param location
	 */
	public void getAddress(Location location) {
		try {
			double lat = location.getLatitude(); // 纬度
			double lng = location.getLongitude(); // 经度
			// getFromLocation blocks while geocoding; if it throws, OnFail runs.
			List<Address> addresses = new Geocoder(context,Locale.getDefault())
			.getFromLocation(lat, lng, 1);
			// Only one result is requested and the first is used; a null or empty list counts as a
			// failure.
			if (addresses != null && addresses.size() !=0 && addresses.get(0) !=null) {
				locationListener.onSuccess(addresses.get(0));
			} else {
				Log.e("LocationUtil", "get addresses error !");
				locationListener.OnFail();
			}
		} catch (Exception e) {
			e.printStackTrace();
			locationListener.OnFail();
		}
	}
	
	/**
	 * Gets the country code for a Chinese country name
	 * @param address
	 * @return the two-letter code, "00" for some regions, or "CN" on error
	 */
	public static String getCountryCode(String address) {
		String result;
		try {
			String allCountry = "安哥拉,AO#阿富汗,AF#阿尔巴尼亚,AL#阿尔及利亚,DZ#安道尔共和国,AD#安圭拉岛,AI#安提瓜和巴布达,AG#阿根廷,AR#亚美尼亚,AM#阿森松,00#澳大利亚,AU#奥地利,AT#阿塞拜疆,AZ#巴哈马,BS#巴林,BH#孟加拉国,BD#巴巴多斯,BB#白俄罗斯,BY#比利时,BE#伯利兹,BZ#贝宁,BJ#百慕大群岛,BM#玻利维亚,BO#博茨瓦纳,BW#巴西,BR#文莱,BN#保加利亚,BG#布基纳法索,BF#缅甸,MM#布隆迪,BI#喀麦隆,CM#加拿大,CA#开曼群岛,00#中非共和国,CF#乍得,TD#智利,CL#中国,CN#哥伦比亚,CO#刚果,CG#库克群岛,CK#哥斯达黎加,CR#古巴,CU#塞浦路斯,CY#捷克,CZ#丹麦,DK#吉布提,DJ#多米尼加共和国,DO#厄瓜多尔,EC#埃及,EG#萨尔瓦多,SV#爱沙尼亚,EE#埃塞俄比亚,ET#斐济,FJ#芬兰,FI#法国,FR#法属圭亚那,GF#加蓬,GA#冈比亚,GM#格鲁吉亚,GE#德国,DE#加纳,GH#直布罗陀,GI#希腊,GR#格林纳达,GD#关岛,GU#危地马拉,GT#几内亚,GN#圭亚那,GY#海地,HT#洪都拉斯,HN#香港,HK#匈牙利,HU#冰岛,IS#印度,IN#印度尼西亚,ID#伊朗,IR#伊拉克,IQ#爱尔兰,IE#以色列,IL#意大利,IT#科特迪瓦,00#牙买加,JM#日本,JP#约旦,JO#柬埔寨,KH#哈萨克斯坦,KZ#肯尼亚,KE#韩国,KR#科威特,KW#吉尔吉斯坦,KG#老挝,LA#拉脱维亚,LV#黎巴嫩,LB#莱索托,LS#利比里亚,LR#利比亚,LY#列支敦士登,LI#立陶宛,LT#卢森堡,LU#澳门,MO#马达加斯加,MG#马拉维,MW#马来西亚,MY#马尔代夫,MV#马里,ML#马耳他,MT#马里亚那群岛,00#马提尼克,00#毛里求斯,MU#墨西哥,MX#摩尔多瓦,MD#摩纳哥,MC#蒙古,MN#蒙特塞拉特岛,MS#摩洛哥,MA#莫桑比克,MZ#纳米比亚,NA#瑙鲁,NR#尼泊尔,NP#荷属安的列斯,00#荷兰,NL#新西兰,NZ#尼加拉瓜,NI#尼日尔,NE#尼日利亚,NG#朝鲜,KP#挪威,NO#阿曼,OM#巴基斯坦,PK#巴拿马,PA#巴布亚新几内亚,PG#巴拉圭,PY#秘鲁,PE#菲律宾,PH#波兰,PL#法属玻利尼西亚,PF#葡萄牙,PT#波多黎各,PR#卡塔尔,QA#留尼旺,00#罗马尼亚,RO#俄罗斯,RU#圣卢西亚,LC#圣文森特岛,VC#东萨摩亚(美),00#西萨摩亚,00#圣马力诺,SM#圣多美和普林西比,ST#沙特阿拉伯,SA#塞内加尔,SN#塞舌尔,SC#塞拉利昂,SL#新加坡,SG#斯洛伐克,SK#斯洛文尼亚,SI#所罗门群岛,SB#索马里,SO#南非,ZA#西班牙,ES#斯里兰卡,LK#圣卢西亚,LC#圣文森特,VC#苏丹,SD#苏里南,SR#斯威士兰,SZ#瑞典,SE#瑞士,CH#叙利亚,SY#台湾省,TW#塔吉克斯坦,TJ#坦桑尼亚,TZ#泰国,TH#多哥,TG#汤加,TO#特立尼达和多巴哥,TT#突尼斯,TN#土耳其,TR#土库曼斯坦,TM#乌干达,UG#乌克兰,UA#阿拉伯联合酋长国,AE#英国,GB#美国,US#乌拉圭,UY#乌兹别克斯坦,UZ#委内瑞拉,VE#越南,VN#也门,YE#南斯拉夫,YU#津巴布韦,ZW#扎伊尔,ZR#赞比亚,ZM#";
			// A name not in the table, a null name or another exception yields "CN".
			int index = allCountry.indexOf(address);
			// indexOf takes the first match anywhere in the string, so of two entries with the
			// same name the earlier one wins, and a name that also occurs inside an earlier
			// entry's name returns that entry's code.
			if (index == -1) {
				return "CN";
			}
			// Entries have the form name,code#. For 中国, the index lands on the name, and the next
			// comma and hash after it bound the code, so the substring between them is CN; entries
			// listed with 00 give 00.
			int start = allCountry.indexOf(",", index);
			int end = allCountry.indexOf("#", index);
			// skip the comma so only the code is returned
			result = allCountry.substring(start + 1, end); 
		} catch (Exception e) {
			e.printStackTrace();
			result = "CN";
		}
		return result;
	}
	
	
	/**
	 * Only logs the configured locale's country code and display name; nothing is returned or
	 * stored, and any Throwable is caught.
	 */
	public static void addLocationBySystem(Context context){
		try {
			Locale locale = context.getResources().getConfiguration().locale;
			String country = locale.getCountry();
			String displayCountry = locale.getDisplayCountry();
			Log.e("TAG","locationInfo: "+country +", "+displayCountry);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the outcome of getLocation. onSuccess gets the first geocoded Address. OnFail
	 * carries no detail and is used for every failure path: no provider, no last known location,
	 * an empty geocoder result or an exception.
	 */
	public interface LocationListener {
		/**
		 * 获取成功
		 * @param address
		 */
		void onSuccess(Address address);

		/**
		 * 获取失败
		 */
		void OnFail();
	}
}
