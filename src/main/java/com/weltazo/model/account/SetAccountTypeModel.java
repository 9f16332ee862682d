/*
 * Account type change event; checkParams fails when the account id or the type is null, empty or
 * blank.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class SetAccountTypeModel extends EventModel {

	public String accountType;

	public SetAccountTypeModel(String accountId, String accountType, long ts) {
		super("setAccountType", accountId, ts);
		this.accountType = accountType;
	}

	public boolean checkParams() {
		return hasText(accountId, accountType);
	}
}
