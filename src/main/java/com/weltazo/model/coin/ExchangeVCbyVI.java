/*
 * Items traded for virtual currency; checkParams needs a non-blank account and gained currency
 * name, at least one paid item, and a gained amount of zero or more.
 */
package com.weltazo.model.coin;

import com.weltazo.model.EventModel;

import java.util.ArrayList;

public class ExchangeVCbyVI extends EventModel {

	public ArrayList<VirtualItemType> payVirtualItems;
	public String gainVirtualCurrencyName;
	public int gainAmount;

	public ExchangeVCbyVI(String accountId, ArrayList<VirtualItemType> payVirtualItems, String gainVirtualCurrencyName, int gainAmount, long ts) {
		super("exchangeVCbyVI", accountId, ts);
		this.payVirtualItems = payVirtualItems;
		this.gainVirtualCurrencyName = gainVirtualCurrencyName;
		this.gainAmount = gainAmount;
	}

	public boolean checkParams() {
		return hasText(accountId, gainVirtualCurrencyName) && hasItems(payVirtualItems) && gainAmount >= 0;
	}
}
