/*
 * Pairs a BackgroundTask with the result values that TaskHandler receives.
 */
package com.beldavio.food.location;

final class TaskResult {
  final BackgroundTask task;
  private Object[] data;

  TaskResult(BackgroundTask task, Object... data) {
    this.task = task;
    this.data = data;
  }
}
