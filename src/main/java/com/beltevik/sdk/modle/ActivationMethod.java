/*
 * Plain holder for one activation-code option. It carries an int code plus message, title and
 * cancel-info strings, each behind a getter and setter with no checks. The code defaults to 0 and
 * the strings to null until they are set.
 */
package com.beltevik.sdk.modle;

public class ActivationMethod {

	// 激活码领取方式及其提示信息
	public String getCancel_info() {
		return cancel_info;
	}

	public void setCancel_info(String cancel_info) {
		this.cancel_info = cancel_info;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String title;
	private String cancel_info;

	public void setActivationMethodCode(int activationMethodCode) {
		this.activationMethodCode = activationMethodCode;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	private int activationMethodCode;

	public int getActivationMethodCode() {
		return activationMethodCode;
	}

	public String getMsg() {
		return msg;
	}

	private String msg;
}
