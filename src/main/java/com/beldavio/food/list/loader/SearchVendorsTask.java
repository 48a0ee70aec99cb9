/*
 * Runs a vendor search in the background from data laid out as page, search name and keys, with
 * both strings cast directly. A thrown exception is stored and later handed to onError on the UI
 * thread; otherwise onSuccess gets the result list, null included.
 */
package com.beldavio.food.list.loader;

import android.os.AsyncTask;

import java.util.ArrayList;

public final class SearchVendorsTask extends AsyncTask
{
  private Throwable error;
  private VendorSearchLoader loader;

  public SearchVendorsTask(VendorSearchLoader loader)
  {
    this.loader = loader;
  }

  private ArrayList query(Object[] data) {
    ArrayList result = null;
    try {
      int page = Integer.parseInt(data[0].toString());
      String searchName = (String)data[1];
      String keys = (String)data[2];
      result = this.loader.repository.searchVendors(page, searchName, keys);
    } catch (Exception e) {
      this.error = e;
    }
    return result;
  }

  protected final Object doInBackground(Object[] data) {
    return query(data);
  }

  protected final void onPostExecute(Object result) {
    ArrayList list = (ArrayList)result;
    if (this.error == null) {
      this.loader.listener.onSuccess(list);
    }
    else{
      this.loader.listener.onError(this.error);
    }
  }
}
