package com.beltevik.sdk.usercenter.model;

/** The user-center server's reply: code 200 is success; data is text (JSON text for objects). */
public class NetReturnModel {

	private int code;
	private String msg;
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
