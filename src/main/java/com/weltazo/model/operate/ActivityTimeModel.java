/*
 * Time-spent event holding an int time and a name, with no parameter check.
 */
package com.weltazo.model.operate;

import com.weltazo.model.EventModel;

public class ActivityTimeModel extends EventModel {

	public int time;
	public String name;

	public ActivityTimeModel(String accountId, int time, String name, long ts) {
		super("activityTime", accountId, ts);
		this.time = time;
		this.name = name;
	}
}
