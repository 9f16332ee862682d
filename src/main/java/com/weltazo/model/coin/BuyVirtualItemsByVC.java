/*
 * Item purchase paid in virtual currency; checkParams needs a non-blank account and currency name,
 * an amount of zero or more, and at least one gained item, whose contents are not checked.
 */
package com.weltazo.model.coin;

import com.weltazo.model.EventModel;

import java.util.ArrayList;

public class BuyVirtualItemsByVC extends EventModel {

	public String virtualCurrencyName;
	public int amount;
	public ArrayList<VirtualItemType> gainItems;

	public BuyVirtualItemsByVC(String accountId, String virtualCurrencyName, int amount, ArrayList<VirtualItemType> gainItems, long ts) {
		super("buyVirtualItemsByVC", accountId, ts);
		this.virtualCurrencyName = virtualCurrencyName;
		this.amount = amount;
		this.gainItems = gainItems;
	}

	public boolean checkParams() {
		return hasText(accountId, virtualCurrencyName) && amount >= 0 && hasItems(gainItems);
	}
}
