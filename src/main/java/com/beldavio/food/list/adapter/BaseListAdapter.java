/*
 * Abstract base for paged list adapters. It starts with an empty ArrayList and holds the
 * MoreListView that subclasses read hasMoreData from. RefreshHandler passes message 1000 to
 * onRefreshMessage. When deferNotify is false, that path drops any other queued 1000 messages and
 * notifies through the parent class's notifyDataSetChanged.
 */
package com.beldavio.food.list.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.beldavio.food.list.MoreListView;

import java.util.ArrayList;

public abstract class BaseListAdapter extends DataListAdapter implements AbsListView.RecyclerListener
{
  /**
   * Set this with setListView before subclasses draw rows that read hasMoreData.
   */
  protected MoreListView listView;

  public BaseListAdapter(Context context)
  {
    super(context, new ArrayList());
  }

  // Called by RefreshHandler when a refresh message arrives
  static void onRefreshMessage(BaseListAdapter adapter)
  {
    if (adapter.deferNotify) {
      adapter.notifyDataSetChanged();
    }
    else {
      adapter.handler.removeMessages(1000);
      adapter.superNotifyDataSetChanged();
    }
  }

  public final void setListView(MoreListView listView) {
    this.listView = listView;
  }

  public View getDropDownView(int position, View convertView, ViewGroup parent)
  {
    return getView(position, convertView, parent);
  }

  public abstract View getView(int position, View convertView, ViewGroup parent);

  private void superNotifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }

  private int mRefreshHandlerDelay = 500;

  /**
   * Built at construction with Handler's no-argument constructor, so it binds to the constructing
   * thread's looper, which must exist.
   */
  Handler handler = new RefreshHandler(this);

  /**
   * Marked volatile so a value written on another thread is seen when the handler runs.
   */
  volatile boolean deferNotify = false;
}
