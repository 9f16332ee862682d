package com.unionpay;

/** Stand-in for UnionPay's secure-element answer (the UnionPay SDK is not available here): its "no error" code. */
public class UPSEInfoResp {

	public static final String ERROR_NONE = "0";
}
