/*
 * Names the three easing curves that EaseInterpolator can apply.
 */
package com.beldavio.food.utils.interpolator;

public enum EaseType {
    IN,OUT,INOUT
}
