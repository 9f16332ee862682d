/*
 * Holds one order list entry: its id, game icon and name, product name, status and amount, as
 * plain fields with getters and setters.
 */
package com.beltevik.sdk.usercenter.model;

/** An order in the list: amount in cents, status 200 when paid. */
public class CenterOrderModel {

	private int id;
	private String gameIcon;
	private String gameName;
	private String productName;
	private int status;
	/**
	 * Whole cents, for example 1250 for 12.50.
	 */
	private int amount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
