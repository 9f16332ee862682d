/*
 * Maps a whole order-detail reply: an int code beside one nested order, whose fields are plain
 * values with getters and setters and no checks.
 */
package com.beltevik.sdk.usercenter.model;

/** The order detail reply, whole: code 200 fills data. */
public class OrderDetailModel {

	private int code;
	/**
	 * Stays null until set, so a reply without an order leaves it null and code should be checked
	 * before reading it.
	 */
	private DataBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/** An order: amount in cents, status 200 when paid, times in milliseconds. */
	public static class DataBean {

		/**
		 * Cents as an int: 1999 means 19.99, so divide by 100 only when showing it.
		 */
		private int amount;
		private String productName;
		private String gameName;
		/**
		 * Compare with 200 to tell whether the order is paid.
		 */
		private int status;
		/**
		 * A long, because a millisecond timestamp exceeds the int range; finishTime is the same.
		 */
		private long createTime;
		private long finishTime;
		private String payMethod;
		private String outTradeNo;
		private String orderType;

		public int getAmount() {
			return amount;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getFinishTime() {
			return finishTime;
		}

		public void setFinishTime(long finishTime) {
			this.finishTime = finishTime;
		}

		public String getPayMethod() {
			return payMethod;
		}

		public void setPayMethod(String payMethod) {
			this.payMethod = payMethod;
		}

		public String getOutTradeNo() {
			return outTradeNo;
		}

		public void setOutTradeNo(String outTradeNo) {
			this.outTradeNo = outTradeNo;
		}

		public String getOrderType() {
			return orderType;
		}

		public void setOrderType(String orderType) {
			this.orderType = orderType;
		}
	}
}
