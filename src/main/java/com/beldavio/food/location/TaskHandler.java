/*
 * Finishes a BackgroundTask on the handler's looper: message 1 carries a TaskResult, and the
 * handler runs onPostExecute and then sets FINISHED.
 */
package com.beldavio.food.location;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends Handler {
  @Override
  public final void handleMessage(Message msg) {
    TaskResult result = (TaskResult) msg.obj;
    switch (msg.what) {
      case 1:
        result.task.onPostExecute();
        result.task.status = Status.FINISHED;
        break;
    }
  }
}
