/*
 * Declares an empty final class with no members.
 */
package com.beldavio.food.utils.interpolator;

public final class EaseUtils {
}
