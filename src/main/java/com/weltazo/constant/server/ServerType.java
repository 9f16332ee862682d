/*
 * Names a server kind; RELEASE is its only value.
 */
package com.weltazo.constant.server;

public enum ServerType {
	RELEASE
}
