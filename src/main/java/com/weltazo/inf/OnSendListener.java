package com.weltazo.inf;

public interface OnSendListener {

	/** a batch of count rows was accepted by the data server */
	void onSuccess(int count);
}
