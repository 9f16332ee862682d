/*
 * Button click event naming the button that was clicked, with no parameter check.
 */
package com.weltazo.model.operate;

import com.weltazo.model.EventModel;

public class SDKButtonClickModel extends EventModel {

	public String buttonname;

	public SDKButtonClickModel(String accountId, String buttonname, long ts) {
		super("sdkButtonClick", accountId, ts);
		this.buttonname = buttonname;
	}
}
