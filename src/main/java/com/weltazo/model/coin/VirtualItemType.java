package com.weltazo.model.coin;

/** An item and how many of it. */
public class VirtualItemType {

	public String name;
	public int amount;
}
