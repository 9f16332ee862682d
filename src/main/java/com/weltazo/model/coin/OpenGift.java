/*
 * Gift opening event; checkParams needs only non-blank account and gift ids, so both lists of
 * gained things may be null or empty.
 */
package com.weltazo.model.coin;

import com.weltazo.model.EventModel;

import java.util.ArrayList;

public class OpenGift extends EventModel {

	public String giftId;
	public ArrayList<VirtualItemType> gainItems;
	public ArrayList<VirtualCoin> gainVirtualCurrencies;

	public OpenGift(String accountId, String giftId, ArrayList<VirtualItemType> gainItems, ArrayList<VirtualCoin> gainVirtualCurrencies, long ts) {
		super("openGift", accountId, ts);
		this.giftId = giftId;
		this.gainItems = gainItems;
		this.gainVirtualCurrencies = gainVirtualCurrencies;
	}

	public boolean checkParams() {
		return hasText(accountId, giftId);
	}
}
