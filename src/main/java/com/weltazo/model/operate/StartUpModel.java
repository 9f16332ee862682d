/*
 * Builds the startUp event for timestamp ts, passing null as the second constructor argument.
 */
package com.weltazo.model.operate;

import com.weltazo.model.EventModel;

public class StartUpModel extends EventModel {

	public StartUpModel(long ts) {
		super("startUp", null, ts);
	}
}
