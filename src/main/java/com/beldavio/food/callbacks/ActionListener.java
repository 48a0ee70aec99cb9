/*
 * Declares a single no-argument callback, onAction, for implementers to run.
 */
package com.beldavio.food.callbacks;

public interface ActionListener {

    void onAction();
}
