/*
 * Marks a target as a vendor or a friend; serializable.
 */
package com.beldavio.food;

import java.io.Serializable;

public enum TargetType implements Serializable {
	VENDOR,
	FRIEND
}
