/*
 * Handler that passes each message whose what is 1000 to BaseListAdapter.onRefreshMessage for its
 * adapter; other messages get default handling.
 */
package com.beldavio.food.list.adapter;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler
{
  private BaseListAdapter adapter;

  RefreshHandler(BaseListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void handleMessage(Message msg)
  {
    if (msg.what == 1000)
      BaseListAdapter.onRefreshMessage(this.adapter);
    else
      super.handleMessage(msg);
  }
}
