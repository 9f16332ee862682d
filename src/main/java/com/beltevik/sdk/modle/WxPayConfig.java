package com.beltevik.sdk.modle;

/** Whether WeChat pay is offered, and the app id it is registered with. */
public class WxPayConfig {

	private int wx_pay;
	private String wx_appid;

	public int getWx_pay() {
		return wx_pay;
	}

	public void setWx_pay(int wx_pay) {
		this.wx_pay = wx_pay;
	}

	public String getWx_appid() {
		return wx_appid;
	}

	public void setWx_appid(String wx_appid) {
		this.wx_appid = wx_appid;
	}
}
