package com.beltevik.sdk.tools.http;

import java.util.Map;

/** Receives an answer of HttpUtil on the main thread, with the parameters that were sent. */
public abstract class SdkJsonReqHandler {

	private final Map<String, Object> params;

	public SdkJsonReqHandler(Map<String, Object> params) {
		this.params = params;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	/** the server answered; content is the body */
	public abstract void ReqYes(Object reqObject, String content);

	/** the server could not be reached */
	public abstract void ReqNo(Object reqObject, NetException slException);
}
