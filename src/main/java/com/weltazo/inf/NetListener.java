/*
 * Callback for a network request: it gets the response text on success and the exception on
 * failure.
 */
package com.weltazo.inf;

public interface NetListener {

	void onSuccess(Object context, String response);

	void onFailure(Object context, Exception e);
}
