/*
 * Level failure event; checkParams needs non-blank account and level ids, while the fail reason
 * may be null or empty.
 */
package com.weltazo.model.level;

import com.weltazo.model.EventModel;

public class LevelsFailModel extends EventModel {

	public String levelId;
	public String failReason;

	public LevelsFailModel(String accountId, String levelId, String failReason, long ts) {
		super("levelsFail", accountId, ts);
		this.levelId = levelId;
		this.failReason = failReason;
	}

	public boolean checkParams() {
		return hasText(accountId, levelId);
	}
}
