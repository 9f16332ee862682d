/*
 * Holds an order's fields as strings, all set once in the constructor and read through getters;
 * the amount is kept as text.
 */
package com.beltevik.sdk.modle;

/** A game's order as the pay server is asked to create it (amount in hundredths). */
public class LyPayOrder {

	private final String pack_key;
	private final String amount;
	private final String app_order_id;
	private final String app_uid;
	private final String notify_uri;
	private final String product_name;
	private final String product_id;
	private final String app_username;
	private final String access_token;

	/**
	 * All nine arguments are Strings, so the compiler cannot catch two that are swapped in a call;
	 * keep them in the order listed.
	 */
	public LyPayOrder(String pack_key, String amount, String app_order_id, String app_uid, String notify_uri,
			String product_name, String product_id, String app_username, String access_token) {
		this.pack_key = pack_key;
		this.amount = amount;
		this.app_order_id = app_order_id;
		this.app_uid = app_uid;
		this.notify_uri = notify_uri;
		this.product_name = product_name;
		this.product_id = product_id;
		this.app_username = app_username;
		this.access_token = access_token;
	}

	public String getPack_key() {
		return pack_key;
	}

	public String getApp_order_id() {
		return app_order_id;
	}

	public String getApp_uid() {
		return app_uid;
	}

	public String getNotify_uri() {
		return notify_uri;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getApp_username() {
		return app_username;
	}

	public String getAccess_token() {
		return access_token;
	}
}
