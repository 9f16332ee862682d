/*
 * Location event with the place split into country, province, city and area, plus lbs; it has no
 * parameter check, so any field may be null.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class LocationMode extends EventModel {

	public String country;
	public String province;
	public String city;
	public String area;
	public String lbs;

	public LocationMode(String accountId, String country, String province, String city, String area, String lbs, long ts) {
		super("location", accountId, ts);
		this.country = country;
		this.province = province;
		this.city = city;
		this.area = area;
		this.lbs = lbs;
	}
}
