/*
 * Menu phases: EXPAND and COLLECT are resting, EXPANDING and COLLECTING transitional.
 */
package com.beldavio.food.views;

public enum ExpandState {
    EXPAND, COLLECT, EXPANDING, COLLECTING;
}
