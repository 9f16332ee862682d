/*
 * Online-time event built empty, with a null account and a zero time; the account, ts, start and
 * end are set afterwards through the setters.
 */
package com.weltazo.model.account;

import com.weltazo.model.EventModel;

/** Online time: from start (resume) to end (pause). */
public class OnlineMode extends EventModel {

	public long start;
	public long end;

	public OnlineMode() {
		super("online", null, 0);
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}
}
