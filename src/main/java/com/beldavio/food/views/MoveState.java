/*
 * Drag phase; MainClickListener ignores clicks while the state is MOVING.
 */
package com.beldavio.food.views;

enum MoveState {
    MOVING, DONE;
}
