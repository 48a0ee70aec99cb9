/*
 * Runs the task's doInBackground with the args field from ArgsCallable, after dropping the calling
 * thread to background priority.
 */
package com.beldavio.food.location;

final class WorkerCallable extends ArgsCallable {
	private BackgroundTask task;

	WorkerCallable(BackgroundTask bgTask) {
		task = bgTask;
	}

	public final Object call() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return task.doInBackground(args);
	}
}
