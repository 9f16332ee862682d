/*
 * Mobile binding event with the number and whether binding worked; checkParams needs the account
 * id and the mobile, but not isok.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class MobileBindModel extends EventModel {

	public String mobile;
	public boolean isok;

	public MobileBindModel(String accountId, String mobile, long ts, boolean isok) {
		super("mobileBind", accountId, ts);
		this.mobile = mobile;
		this.isok = isok;
	}

	public boolean checkParams() {
		return hasText(accountId, mobile);
	}
}
