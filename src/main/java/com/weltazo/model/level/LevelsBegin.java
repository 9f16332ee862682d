/*
 * Level start event; checkParams needs both the account id and the level id to hold non-blank
 * text.
 */
package com.weltazo.model.level;

import com.weltazo.model.EventModel;

public class LevelsBegin extends EventModel {

	public String levelId;

	public LevelsBegin(String accountId, String levelId, long ts) {
		super("levelsBegin", accountId, ts);
		this.levelId = levelId;
	}

	public boolean checkParams() {
		return hasText(accountId, levelId);
	}
}
