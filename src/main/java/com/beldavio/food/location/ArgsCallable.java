/*
 * Callable base holding the argument array that BackgroundTask.execute fills before submitting it.
 */
package com.beldavio.food.location;

import java.util.concurrent.Callable;

abstract class ArgsCallable implements Callable {
  Object[] args;
}
