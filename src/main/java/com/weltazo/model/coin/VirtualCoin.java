package com.weltazo.model.coin;

/** A virtual currency and how much of it. */
public class VirtualCoin {

	public String name;
	public int amount;
}
