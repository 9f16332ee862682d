package com.beltevik.sdk.pay;

/** The pay server. A setting: it points at this machine unless the game or a test sets it. */
public class LyUrlConstant {

	/** ends in "/": the request paths are appended to it as they are */
	public static String BASE_URL = "http://localhost:8080/";
}
