/*
 * Lists the three invite kinds; enum constants serialize by name.
 */
package com.beldavio.food;

import java.io.Serializable;

public enum InviteType implements Serializable {
	
	NORMAL,
	INVITE,
	ASK

}
