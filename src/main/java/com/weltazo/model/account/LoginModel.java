/*
 * Login event; checkParams passes only when the account id has non-blank text.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class LoginModel extends EventModel {

	public LoginModel(String accountId, long ts) {
		super("login", accountId, ts);
	}

	public boolean checkParams() {
		return hasText(accountId);
	}
}
