/*
 * Use of an item; checkParams needs a non-blank account and item name, a non-null item type and an
 * amount of zero or more, so consuming zero items still passes.
 */
package com.weltazo.model.coin;

import com.weltazo.em.TypeVirtualItem;
import com.weltazo.model.EventModel;

public class ConsumeVirtualItem extends EventModel {

	public TypeVirtualItem virtualItemType;
	public String virtualItemName;
	public int virtualItemAmount;

	public ConsumeVirtualItem(String accountId, TypeVirtualItem virtualItemType, String virtualItemName, int virtualItemAmount, long ts) {
		super("consumeVirtualItem", accountId, ts);
		this.virtualItemType = virtualItemType;
		this.virtualItemName = virtualItemName;
		this.virtualItemAmount = virtualItemAmount;
	}

	public boolean checkParams() {
		return hasText(accountId, virtualItemName) && virtualItemType != null && virtualItemAmount >= 0;
	}
}
