/*
 * Executes each instance at most once on a static thread pool shared by every task. execute moves
 * status from PENDING to RUNNING, stores the arguments on the worker callable and submits the
 * future that wraps it. When TaskHandler gets the task's result message, it calls onPostExecute
 * and sets FINISHED.
 */
package com.beldavio.food.location;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundTask {
  private static final BlockingQueue workQueue = new LinkedBlockingQueue(10);
  private static final ThreadFactory threadFactory = new TaskThreadFactory();
  /**
   * The pool has one core thread and grows toward ten only once the ten-slot queue is full; past
   * that, execute is rejected with an exception.
   */
  private static final ThreadPoolExecutor executor =
      new ThreadPoolExecutor(1, 10, 10L, TimeUnit.SECONDS, workQueue, threadFactory);
  static final TaskHandler messageHandler = new TaskHandler();

  volatile Status status = Status.PENDING;

  private final ArgsCallable workerCallable;
  private final FutureTask future;

  public BackgroundTask() {
    workerCallable = new WorkerCallable(this);
    future = new TaskFuture(this, workerCallable);
  }

  public abstract Object doInBackground(Object... args);

  public void onPostExecute() {
  }

  public final BackgroundTask execute(Object... args) {
    // A second execute throws whether the first run is still going or already finished.
    switch (status) {
      case RUNNING:
        throw new IllegalStateException("Cannot execute task: the task is already running.");
      case FINISHED:
        throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
    }
    status = Status.RUNNING;
    workerCallable.args = args;
    executor.execute(future);
    return this;
  }

  public final boolean cancel() {
    return future.cancel(true);
  }
}
