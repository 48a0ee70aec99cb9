/*
 * Declares three states, whose ordinal order is PENDING, RUNNING, FINISHED.
 */
package com.beldavio.food.location;

public enum Status {
	PENDING, RUNNING, FINISHED
}
