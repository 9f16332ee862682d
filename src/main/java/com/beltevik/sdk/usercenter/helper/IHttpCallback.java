package com.beltevik.sdk.usercenter.helper;

import java.io.IOException;

public interface IHttpCallback {

	/** the server answered; body is whatever it sent */
	void onResponse(String body);

	/** the server could not be reached */
	void onFail(IOException e);
}
