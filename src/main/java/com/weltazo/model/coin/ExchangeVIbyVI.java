/*
 * Items traded for items; checkParams needs a non-blank account and both item lists non-null and
 * non-empty, without looking inside the items.
 */
package com.weltazo.model.coin;

import com.weltazo.model.EventModel;

import java.util.ArrayList;

public class ExchangeVIbyVI extends EventModel {

	public ArrayList<VirtualItemType> payVirtualItems;
	public ArrayList<VirtualItemType> gainVirtualItems;

	public ExchangeVIbyVI(String accountId, ArrayList<VirtualItemType> payVirtualItems, ArrayList<VirtualItemType> gainVirtualItems, long ts) {
		super("exchangeVIbyVI", accountId, ts);
		this.payVirtualItems = payVirtualItems;
		this.gainVirtualItems = gainVirtualItems;
	}

	public boolean checkParams() {
		return hasText(accountId) && hasItems(payVirtualItems) && hasItems(gainVirtualItems);
	}
}
