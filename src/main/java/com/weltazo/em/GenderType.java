/*
 * Gender values, in ordinal order 0 to 2: UNKNOWN, MALE, FEMALE.
 */
package com.weltazo.em;

public enum GenderType {
	UNKNOWN, MALE, FEMALE
}
