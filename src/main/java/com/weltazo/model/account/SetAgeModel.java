/*
 * Age event; checkParams needs a non-blank account id and an age of zero or more.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class SetAgeModel extends EventModel {

	public int age;

	public SetAgeModel(String accountId, int age, long ts) {
		super("setAge", accountId, ts);
		this.age = age;
	}

	public boolean checkParams() {
		return hasText(accountId) && age >= 0;
	}
}
