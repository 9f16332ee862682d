/*
 * Holds a user's profile as plain mutable state: each getter returns what its setter stored, with
 * no check or conversion, so a field never set reads as null, or as 0 for level.
 */
package com.beltevik.sdk.usercenter.model;

/** The profile: names, sex (0 secret, 1 male, 2 female), isNamed ("1" once the user name was chosen), place, birthday, level. */
public class CenterUserInfoModel {

	private String userName;
	private String nickName;
	private String avatarPath;
	/**
	 * Held as text, not a number, so checks must compare strings such as "1" rather than ints.
	 */
	private String sex;
	/**
	 * Also text, so a check compares it with "1" and not with a boolean.
	 */
	private String isNamed;
	private String uid;
	private String province;
	private String city;
	private String birthday;
	/**
	 * The only primitive field, so an unset level is 0 rather than null.
	 */
	private int level;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIsNamed() {
		return isNamed;
	}

	public void setIsNamed(String isNamed) {
		this.isNamed = isNamed;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
