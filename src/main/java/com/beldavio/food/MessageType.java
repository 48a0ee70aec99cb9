/*
 * Lists the five message kinds; enum constants serialize by name.
 */
package com.beldavio.food;

import java.io.Serializable;

public enum MessageType implements Serializable {

	NOTICE,

	FOOTPRINT,
	FRIEND_FAVORITE,
	FRIEND_NEWS, 
	
	WWW_COMMENT

}
