/*
 * Wraps the Callable that runs a BackgroundTask and, once it completes, reports the outcome to
 * BackgroundTask.messageHandler as a TaskResult pairing the task with its result, or with null
 * when cancelled.
 */
package com.beldavio.food.location;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {
	private BackgroundTask task;

	TaskFuture(BackgroundTask bgTask, Callable c) {
		super(c);
		task = bgTask;
	}

	protected final void done() {
		Object result = null;
		try {
			result = get();
		} catch (InterruptedException e) {
			// An interrupt is only logged; control falls through and posts code 1 with a null
			// result.
			Log.w("UserTask", e);
		} catch (ExecutionException e) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()",
					e.getCause());
		} catch (CancellationException e) {
			// 3: task was cancelled
			BackgroundTask.messageHandler.obtainMessage(
					3, new TaskResult(task, null))
					.sendToTarget();
			return;
		} catch (Throwable t) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()", t);
		}
		// 1: task finished with a result
		BackgroundTask.messageHandler.obtainMessage(
				1, new TaskResult(task, result))
				.sendToTarget();
	}
}
