/*
 * Exchange of one virtual currency for another; checkParams needs a non-blank account and both
 * currency names, and both amounts at zero or more, so a trade of 0 for 0 passes.
 */
package com.weltazo.model.coin;

import com.weltazo.model.EventModel;

public class ExchangeVCbyVC extends EventModel {

	public String payVirtualCurrencyName;
	public int payAmount;
	public String gainVirtualCurrencyName;
	public int gainAmount;

	public ExchangeVCbyVC(String accountId, String payVirtualCurrencyName, int payAmount, String gainVirtualCurrencyName, int gainAmount, long ts) {
		super("exchangeVCbyVC", accountId, ts);
		this.payVirtualCurrencyName = payVirtualCurrencyName;
		this.payAmount = payAmount;
		this.gainVirtualCurrencyName = gainVirtualCurrencyName;
		this.gainAmount = gainAmount;
	}

	public boolean checkParams() {
		return hasText(accountId, payVirtualCurrencyName, gainVirtualCurrencyName) && payAmount >= 0 && gainAmount >= 0;
	}
}
