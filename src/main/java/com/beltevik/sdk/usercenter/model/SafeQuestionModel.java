package com.beltevik.sdk.usercenter.model;

import java.util.List;

/** The account's security question reply, whole: data[0] is the question id when one is set. */
public class SafeQuestionModel {

	private int code;
	private List<String> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}
}
