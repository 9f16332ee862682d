/*
 * Page lifecycle event naming the page and the action taken on it, with no parameter check.
 */
package com.weltazo.model.operate;

import com.weltazo.model.EventModel;

public class ActivityLifeModel extends EventModel {

	public String page;
	public String action;

	public ActivityLifeModel(String accountId, String page, String action, long ts) {
		super("activityLife", accountId, ts);
		this.page = page;
		this.action = action;
	}
}
