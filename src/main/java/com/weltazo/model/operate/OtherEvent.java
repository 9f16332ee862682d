/*
 * Catch-all event: its own event name goes in otherEvent and free-form data text in data, with no
 * parameter check.
 */
package com.weltazo.model.operate;

import com.weltazo.model.EventModel;

public class OtherEvent extends EventModel {

	public String otherEvent;
	public String data;

	public OtherEvent(String accountId, String otherEvent, String data, long ts) {
		super("otherEvent", accountId, ts);
		this.otherEvent = otherEvent;
		this.data = data;
	}
}
