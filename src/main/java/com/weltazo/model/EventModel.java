package com.weltazo.model;

import java.util.List;

/**
 * What every event carries: its name, the account it belongs to and its time. fastjson writes
 * the public fields of the event beans.
 */
public abstract class EventModel {

	public String event;
	public String accountId;
	public long ts;

	protected EventModel(String event, String accountId, long ts) {
		this.event = event;
		this.accountId = accountId;
		this.ts = ts;
	}

	/** true when every value is neither null nor empty */
	protected static boolean hasText(String... values) {
		for (String value : values) {
			if (value == null || value.trim().length() == 0) {
				return false;
			}
		}
		return true;
	}

	protected static boolean hasItems(List<?> items) {
		return items != null && !items.isEmpty();
	}
}
