package com.beltevik.sdk.modle;

/**
 * The pack's configuration from SDK init: the active notice, the WeChat pay config, the phone
 * binding config (common_config.is_bind_phone) and the real-name config.
 */
public class PackInfoModel {

	private Notice active;
	private WxPayConfig wx_config;
	private CommonConfig common_config;
	private int realname;

	public Notice getActive() {
		return active;
	}

	public void setActive(Notice active) {
		this.active = active;
	}

	public WxPayConfig getWx_config() {
		return wx_config;
	}

	public void setWx_config(WxPayConfig wx_config) {
		this.wx_config = wx_config;
	}

	public CommonConfig getCommon_config() {
		return common_config;
	}

	public void setCommon_config(CommonConfig common_config) {
		this.common_config = common_config;
	}

	public int getRealname() {
		return realname;
	}

	public void setRealname(int realname) {
		this.realname = realname;
	}
}
