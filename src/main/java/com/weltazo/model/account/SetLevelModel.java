/*
 * Level event; checkParams needs a non-blank account id and a level of zero or more, so level 0
 * passes.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class SetLevelModel extends EventModel {

	public int level;

	public SetLevelModel(String accountId, int level, long ts) {
		super("setLevel", accountId, ts);
		this.level = level;
	}

	public boolean checkParams() {
		return hasText(accountId) && level >= 0;
	}
}
