package com.weltazo.model;

import java.util.ArrayList;

/**
 * One batch for the data server: the device fields, and the events' JSON in data.
 */
public class PostDateModel {

	/** the game server set by GamerCenter.setGameServer; used when a row has no area of its own */
	public static String gameArea = "";

	public String appId;
	public int platform;
	public String channel;
	public String packagename;
	public String apkVersion;
	public String sdkVersion;
	public String ip;
	public String deviceId;
	public String idfaimei;
	public String hwVersion;
	public String model;
	public String network;
	public String resolution;
	public String sessionId;
	public String country;
	public String roleId;
	public long ts;
	public ArrayList<String> data;
	private String area;

	public String getGameArea() {
		return area == null || area.isEmpty() ? gameArea : area;
	}

	public void setGameArea(String area) {
		this.area = area;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setIdfaimei(String idfaimei) {
		this.idfaimei = idfaimei;
	}
}
