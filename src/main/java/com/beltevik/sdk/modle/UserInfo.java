/*
 * Holds the user detail fields as strings, each with a plain getter and setter and no checks, so
 * any field stays null until it is set. Because it implements Serializable, an instance can be put
 * in a Bundle or Intent extra, or written with Java serialization.
 */
package com.beltevik.sdk.modle;

import java.io.Serializable;

/** The logged-in user as the user detail request returns it. */
public class UserInfo implements Serializable {

	/**
	 * Fixed version number that is checked when a serialized instance is read back; changing it
	 * stops older serialized copies from loading.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String pay_password;
	private String money;
	private String phone;
	private String verify;
	private String realname;
	private String idcard;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPay_password() {
		return pay_password;
	}

	public void setPay_password(String pay_password) {
		this.pay_password = pay_password;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
}
