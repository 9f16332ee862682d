/*
 * Carries account and guest settings as int values. is_bind_phone is a public field with no
 * accessor, while guest_pay, guest_upgrade, reg and guest_upgrade_day are private, each behind a
 * plain getter and setter with no checks. Each value is 0 until it is set.
 */
package com.beltevik.sdk.modle;

public class CommonConfig {

	public int is_bind_phone; // 是否绑定手机号码
	private int guest_pay;
	private int guest_upgrade; // 是否允许游客升级
	private int reg;
	private int guest_upgrade_day;

	public int getGuest_upgrade_day() {
		return guest_upgrade_day;
	}

	public void setGuest_upgrade_day(int guest_upgrade_day) {
		this.guest_upgrade_day = guest_upgrade_day;
	}

	public int getGuest_pay() {
		return guest_pay;
	}

	public void setGuest_pay(int guest_pay) {
		this.guest_pay = guest_pay;
	}

	public int getReg() {
		return reg;
	}

	public void setReg(int reg) {
		this.reg = reg;
	}

	public int getGuest_upgrade() {
		return guest_upgrade;
	}

	public void setGuest_upgrade(int guest_upgrade) {
		this.guest_upgrade = guest_upgrade;
	}

}
