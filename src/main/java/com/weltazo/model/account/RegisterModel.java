/*
 * Registration event; checkParam, named without the trailing s, requires the account id and the
 * account type, while gender, email and phone may be empty.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class RegisterModel extends EventModel {

	public String accountType;
	public String gender;
	public String email;
	public String phone;

	public RegisterModel(String accountId, String accountType, String gender, String email, String phone, long ts) {
		super("register", accountId, ts);
		this.accountType = accountType;
		this.gender = gender;
		this.email = email;
		this.phone = phone;
	}

	public boolean checkParam() {
		return hasText(accountId, accountType);
	}
}
