/*
 * Contract for loaders: each call takes the listener to report to and the request arguments.
 */
package com.beldavio.food.list.loader;

import com.beldavio.food.list.adapter.DataLoadListener;

public abstract class ListLoader
{
  public abstract void loadMore(DataLoadListener listener, Object... data);

  public abstract void refresh(DataLoadListener listener, Object... data);
}
