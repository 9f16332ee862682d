/*
 * Item purchase paid in real currency. checkParams needs non-blank account and transaction ids,
 * non-null currency and payment types, and a pay amount of zero or more. The list of gained items
 * must be neither null nor empty, but the items' own names and amounts are not checked.
 */
package com.weltazo.model.coin;

import com.weltazo.em.PaymentType;
import com.weltazo.em.TypeVirtualCurrency;
import com.weltazo.model.EventModel;

import java.util.ArrayList;

public class BuyVirtualItemsByRC extends EventModel {

	public TypeVirtualCurrency currencyType;
	public int payAmount;
	public ArrayList<VirtualItemType> gainItems;
	public String transactionId;
	public PaymentType paymentType;

	public BuyVirtualItemsByRC(String accountId, TypeVirtualCurrency currencyType, int payAmount, ArrayList<VirtualItemType> gainItems, long ts, String transactionId, PaymentType paymentType) {
		super("buyVirtualItemsByRC", accountId, ts);
		this.currencyType = currencyType;
		this.payAmount = payAmount;
		this.gainItems = gainItems;
		this.transactionId = transactionId;
		this.paymentType = paymentType;
	}

	public boolean checkParams() {
		return hasText(accountId, transactionId) && currencyType != null && payAmount >= 0 && hasItems(gainItems)
				&& paymentType != null;
	}
}
