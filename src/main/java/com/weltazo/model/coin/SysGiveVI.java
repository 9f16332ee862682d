/*
 * Items granted by the system; checkParams needs a non-blank account and a list of gained items
 * that is neither null nor empty.
 */
package com.weltazo.model.coin;

import com.weltazo.model.EventModel;

import java.util.ArrayList;

public class SysGiveVI extends EventModel {

	public ArrayList<VirtualItemType> gainItems;

	public SysGiveVI(String accountId, ArrayList<VirtualItemType> gainItems, long ts) {
		super("sysGiveVI", accountId, ts);
		this.gainItems = gainItems;
	}

	public boolean checkParams() {
		return hasText(accountId) && hasItems(gainItems);
	}
}
