package com.beldavio.food.views;

/**
 * Receives a single string result.
 */
public interface StringCallback {
    public void onResult(String matches);
}
