/*
 * Virtual currency granted by the system; checkParams needs a non-blank account and currency name
 * and an amount of zero or more.
 */
package com.weltazo.model.coin;

import com.weltazo.model.EventModel;

public class SysGiveVC extends EventModel {

	public String virtualCurrencyName;
	public int amount;

	public SysGiveVC(String accountId, String virtualCurrencyName, int amount, long ts) {
		super("sysGiveVC", accountId, ts);
		this.virtualCurrencyName = virtualCurrencyName;
		this.amount = amount;
	}

	public boolean checkParams() {
		return hasText(accountId, virtualCurrencyName) && amount >= 0;
	}
}
