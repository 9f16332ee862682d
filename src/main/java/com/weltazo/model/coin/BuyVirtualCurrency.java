/*
 * Purchase of virtual currency with real money: it holds the currency name and the amount bought,
 * the currency and the sum paid, the payment type and the transaction id. checkParams needs a
 * non-blank account, currency name and transaction id, non-null currency and payment types, and
 * both amounts at zero or more.
 */
package com.weltazo.model.coin;

import com.weltazo.em.PaymentType;
import com.weltazo.em.TypeVirtualCurrency;
import com.weltazo.model.EventModel;

public class BuyVirtualCurrency extends EventModel {

	public String virtualCurrencyName;
	public int amount;
	public TypeVirtualCurrency currencyType;
	public int payAmount;
	public PaymentType paymentType;
	public String transactionId;

	public BuyVirtualCurrency(String accountId, String virtualCurrencyName, int amount, TypeVirtualCurrency currencyType, int payAmount, long ts, PaymentType paymentType, String transactionId) {
		super("buyVirtualCurrency", accountId, ts);
		this.virtualCurrencyName = virtualCurrencyName;
		this.amount = amount;
		this.currencyType = currencyType;
		this.payAmount = payAmount;
		this.paymentType = paymentType;
		this.transactionId = transactionId;
	}

	public boolean checkParams() {
		return hasText(accountId, virtualCurrencyName, transactionId) && amount >= 0 && currencyType != null && payAmount >= 0
				&& paymentType != null;
	}
}
