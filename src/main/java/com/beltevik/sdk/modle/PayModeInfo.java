/*
 * Describes one selectable pay mode with an index, a display name and an icon resource ID. The
 * constructor builds the name by adding TextInfo's shared suffix, so TextInfo.init should run
 * first. The isLand argument is accepted but never stored.
 */
package com.beltevik.sdk.modle;

import com.beltevik.sdk.language.TextInfo;

public class PayModeInfo {
	private int payModeIndex;
	private String payModeName;
	private Integer payModeIcon;
	
	public PayModeInfo(int mPayModeIndex, String mPayModeName, Integer mPayModeIcon, boolean isLand){
		super();
		payModeIndex=mPayModeIndex;
		// Java string concatenation turns a null suffix into the text "null", so "Card" becomes
		// "Cardnull" if TextInfo.init has not run; setPayModeName stores its argument without the
		// suffix.
		payModeName=mPayModeName+ TextInfo.Text_Payment;
		payModeIcon=mPayModeIcon;
	}
	
	public int getPayModeIndex() {
		return payModeIndex;
	}
	public void setPayModeIndex(int payModeIndex) {
		this.payModeIndex = payModeIndex;
	}
	public String getPayModeName() {
		return payModeName;
	}
	public void setPayModeName(String payModeName) {
		this.payModeName = payModeName;
	}
	/**
	 * 此处返回的是资源ID
	 * */
	public Integer getPayModeIcon() {
		return payModeIcon;
	}
	public void setPayModeIcon(Integer payModeIcon) {
		this.payModeIcon = payModeIcon;
	}
	
	
}
