/*
 * Lists three image scale states: Translating, Min and Max.
 */
package com.beldavio.food.activities;

public enum ImageScaleType {
	Translating,
	Min,
	Max
}
