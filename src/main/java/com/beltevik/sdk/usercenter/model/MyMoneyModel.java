package com.beltevik.sdk.usercenter.model;

/** The wallet: whether a pay password is set (1) and the balance in cents. */
public class MyMoneyModel {

	private int payPassword;
	private String money;

	public int getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(int payPassword) {
		this.payPassword = payPassword;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
