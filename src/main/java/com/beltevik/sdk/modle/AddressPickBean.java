package com.beltevik.sdk.modle;

import java.util.List;

/** A province of assets/province.json and its cities. */
public class AddressPickBean {

	private String name;
	private List<String> city;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** the province's name, as the picker shows it */
	public String getPickerViewText() {
		return name;
	}

	public List<String> getCity() {
		return city;
	}

	public void setCity(List<String> city) {
		this.city = city;
	}
}
