package com.beldavio.food.location;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the worker threads of BackgroundTask's pool, numbered in creation order:
 * "BackgroundTask #1", "BackgroundTask #2", ...
 */
final class TaskThreadFactory implements ThreadFactory {
  private final AtomicInteger count = new AtomicInteger(1);

  public final Thread newThread(Runnable runnable) {
    return new Thread(runnable, "BackgroundTask #" + count.getAndIncrement());
  }
}
