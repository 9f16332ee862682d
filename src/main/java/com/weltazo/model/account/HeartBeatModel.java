/*
 * Heartbeat event, carrying just the account id and the time.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class HeartBeatModel extends EventModel {

	public HeartBeatModel(String accountId, long ts) {
		super("heartBeat", accountId, ts);
	}
}
