/*
 * Currency of a purchase's pay amount: CNY, USD or OTHER.
 */
package com.weltazo.em;

public enum TypeVirtualCurrency {
	CNY, USD, OTHER
}
