package com.weltazo.constant;

/**
 * Data server settings. HOST is a setting: it points at this machine unless the game or a test
 * sets it; Gamer.init(..., serverUrl) overrides it through ConfigServerUrl.
 */
public class Constant {

	public static boolean isDebug = false;
	/** server time minus local time, in milliseconds */
	public static long OFFSET_TIME = 0;

	public static String HOST = "http://localhost:8080";
	public static String ConfigServerUrl = "";
	public static String URL_ADD_BASE64 = "/dataserver/data/addBase64.do";

	public static String getHost() {
		return ConfigServerUrl == null || ConfigServerUrl.isEmpty() ? HOST : ConfigServerUrl;
	}
}
