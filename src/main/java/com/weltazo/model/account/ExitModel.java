/*
 * Exit event: only the base event name, the account id and the time.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

public class ExitModel extends EventModel {

	public ExitModel(String accountId, long ts) {
		super("exit", accountId, ts);
	}
}
