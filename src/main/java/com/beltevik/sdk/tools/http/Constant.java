package com.beltevik.sdk.tools.http;

/**
 * The account server (httpsHost) and the user-center server (CenterhttpsHost). Settings: they
 * point at this machine unless the game or a test sets them.
 */
public class Constant {

	public static String httpsHost = "http://localhost:8080";
	public static String CenterhttpsHost = "http://localhost:8080";
}
