/*
 * Stores the listener and starts a new SearchVendorsTask per call, forwarding data as page, search
 * name and keys. The task uses this loader's ShakeApi instance in the background and reports to
 * whatever listener is stored when it finishes.
 */
package com.beldavio.food.list.loader;

import android.content.Context;

import com.beldavio.food.list.adapter.DataLoadListener;
import com.beldavio.food.net.ShakeApi;

/**
 * Runs SearchVendorsTask for both loadMore and refresh.
 */
public final class VendorSearchLoader extends ListLoader
{
  public ShakeApi repository;
  private SearchVendorsTask task;
  public DataLoadListener listener;

  public VendorSearchLoader(Context context)
  {
    this.repository = ShakeApi.getInstance(context);
  }

  private void execute(Object[] data) {
    this.task = new SearchVendorsTask(this);
    this.task.execute(data);
  }

  public final void loadMore(DataLoadListener callback, Object... data) {
    this.listener = callback;
    execute(data);
  }

  public final void refresh(DataLoadListener callback, Object... data){
    this.listener = callback;
    execute(data);
  }
  
}
