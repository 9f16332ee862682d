/*
 * Game server change event; checkParams needs both a non-blank account id and a non-blank server
 * name.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class SetGameServerModel extends EventModel {

	public String gameServer;

	public SetGameServerModel(String accountId, String gameServer, long ts) {
		super("setGameServer", accountId, ts);
		this.gameServer = gameServer;
	}

	public boolean checkParams() {
		return hasText(accountId, gameServer);
	}
}
