/*
 * Abstract base whose four callbacks do nothing, so subclasses override only the ones they need.
 */
package com.beldavio.food.callbacks;

public abstract class ListenerAdapter {

    public void onError() {
    }

    public void onFinish() {
    }

    public void onItem(Object item) {
    }

    public void onStart() {
    }
}
