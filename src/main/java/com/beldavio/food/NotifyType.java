/*
 * Lists the two notification kinds; enum constants serialize by name.
 */
package com.beldavio.food;

import java.io.Serializable;

public enum NotifyType implements Serializable {
	
	NOTICE,
	SHAKE

}
