/*
 * Logout event: the account id and the time, with no parameter check.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class LogoutModel extends EventModel {

	public LogoutModel(String accountId, long ts) {
		super("logout", accountId, ts);
	}
}
