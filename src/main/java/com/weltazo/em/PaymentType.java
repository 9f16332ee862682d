/*
 * Payment channels carried by the purchase events; OTHER covers any other channel.
 */
package com.weltazo.em;

public enum PaymentType {
	ALIPAY, WECHAT, UNIONPAY, OTHER
}
