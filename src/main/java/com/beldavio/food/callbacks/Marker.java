/*
 * Interface with no methods; implementing it only tags a type.
 */
package com.beldavio.food.callbacks;

public interface Marker {
}
