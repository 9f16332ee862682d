/*
 * Kind of a consumed item: consumable, equipment or other.
 */
package com.weltazo.em;

public enum TypeVirtualItem {
	CONSUMABLE, EQUIPMENT, OTHER
}
