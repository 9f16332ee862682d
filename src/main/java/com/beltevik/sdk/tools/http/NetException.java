package com.beltevik.sdk.tools.http;

/** A request that got no answer. */
public class NetException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetException(String message, Throwable cause) {
		super(message, cause);
	}
}
