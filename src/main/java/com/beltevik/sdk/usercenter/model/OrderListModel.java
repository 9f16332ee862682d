/*
 * Wraps the list of orders from a reply; data stays null until set, and the getter returns the
 * stored list itself, not a copy.
 */
package com.beltevik.sdk.usercenter.model;

import java.util.List;

/** The orders reply, whole. */
public class OrderListModel {

	private List<CenterOrderModel> data;

	public List<CenterOrderModel> getData() {
		return data;
	}

	public void setData(List<CenterOrderModel> data) {
		this.data = data;
	}
}
