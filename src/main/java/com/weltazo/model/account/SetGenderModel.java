/*
 * Gender event that holds the gender as an int, with no parameter check.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class SetGenderModel extends EventModel {

	public int gender;

	public SetGenderModel(String accountId, int gender, long ts) {
		super("setGender", accountId, ts);
		this.gender = gender;
	}
}
