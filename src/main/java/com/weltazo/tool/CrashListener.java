/*
 * Callback that receives the stack trace of an uncaught exception as one string.
 */
package com.weltazo.tool;

public interface CrashListener {

	void onCrash(String msg);
}
