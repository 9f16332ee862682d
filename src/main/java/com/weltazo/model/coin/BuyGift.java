/*
 * Gift purchase event paid with real money. checkParams requires non-blank account, gift and
 * transaction ids, a currency type and a payment type, and a pay amount of zero or more. For
 * example, a payAmount of -1 fails while 0 passes.
 */
package com.weltazo.model.coin;

import com.weltazo.em.PaymentType;
import com.weltazo.em.TypeVirtualCurrency;
import com.weltazo.model.EventModel;

public class BuyGift extends EventModel {

	public String giftId;
	public TypeVirtualCurrency currencyType;
	public int payAmount;
	public String transactionId;
	public PaymentType paymentType;

	public BuyGift(String accountId, String giftId, TypeVirtualCurrency currencyType, int payAmount, long ts, String transactionId, PaymentType paymentType) {
		super("buyGift", accountId, ts);
		this.giftId = giftId;
		this.currencyType = currencyType;
		this.payAmount = payAmount;
		this.transactionId = transactionId;
		this.paymentType = paymentType;
	}

	public boolean checkParams() {
		return hasText(accountId, giftId, transactionId) && currencyType != null && payAmount >= 0 && paymentType != null;
	}
}
