/*
 * Error event carrying a message text, with no parameter check.
 */
package com.weltazo.model.error;

import com.weltazo.model.EventModel;

public class ErrorEvent extends EventModel {

	public String msg;

	public ErrorEvent(String accountId, String msg, long ts) {
		super("error", accountId, ts);
		this.msg = msg;
	}
}
