package com.beltevik.sdk.usercenter.model;

/** The user-center home: the balance, in cents. */
public class CenterHomeData {

	private String money;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
