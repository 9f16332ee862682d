package com.beltevik.sdk.usercenter.model;

/** Which safety settings the account has: a bound phone, a security question, a bound email. */
public class SafeHomeModel {

	private boolean bindMobile;
	private boolean bindQuestion;
	private boolean bindEmail;

	public boolean isBindMobile() {
		return bindMobile;
	}

	public void setBindMobile(boolean bindMobile) {
		this.bindMobile = bindMobile;
	}

	public boolean isBindQuestion() {
		return bindQuestion;
	}

	public void setBindQuestion(boolean bindQuestion) {
		this.bindQuestion = bindQuestion;
	}

	public boolean isBindEmail() {
		return bindEmail;
	}

	public void setBindEmail(boolean bindEmail) {
		this.bindEmail = bindEmail;
	}
}
