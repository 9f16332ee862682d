/*
 * Send states of a stored event row; new rows start as WAIT.
 */
package com.weltazo.em;

public enum SendType {
	WAIT, SENDING, SUCCESSS, FAIL
}
