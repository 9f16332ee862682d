/*
 * Level completion event; like level start, checkParams needs both a non-blank account id and a
 * non-blank level id.
 */
package com.weltazo.model.level;

import com.weltazo.model.EventModel;

public class LevelsCompleteModel extends EventModel {

	public String levelId;

	public LevelsCompleteModel(String accountId, String levelId, long ts) {
		super("levelsComplete", accountId, ts);
		this.levelId = levelId;
	}

	public boolean checkParams() {
		return hasText(accountId, levelId);
	}
}
