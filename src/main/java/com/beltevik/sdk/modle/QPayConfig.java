/*
 * Holds a pay app id and an int support flag, set through the two-argument constructor or the
 * setters; the no-argument constructor leaves them null and 0.
 */
package com.beltevik.sdk.modle;

public class QPayConfig {

	private String qpay_appid;
	private int qpay_pay;
	
	public QPayConfig() {}
	
	public QPayConfig(String appid, int isSupportQpay) {
		qpay_appid = appid;
		qpay_pay = isSupportQpay;
	}
	
	public String getQpay_appid() {
		return qpay_appid;
	}
	public void setQpay_appid(String qpay_appid) {
		this.qpay_appid = qpay_appid;
	}
	public int getQpay_pay() {
		return qpay_pay;
	}
	public void setQpay_pay(int qpay_pay) {
		this.qpay_pay = qpay_pay;
	}
}
