/*
 * Lists the four share kinds; enum constants serialize by name.
 */
package com.beldavio.food;

import java.io.Serializable;

public enum ShareType implements Serializable {
	
	GENERAL,
	CARD,
	SHAKE,
	SHARE

}
