/*
 * Callback that hands one String result to onResult.
 */
package com.beldavio.food.callbacks;

public  interface StringCallback {
  void onResult(String result);
}
