/*
 * Fetches a page of friend news in the background, with data laid out as page then friend uuid.
 * Any exception from parsing, the String cast or the repository is kept and reported through
 * onError on the UI thread; otherwise onSuccess receives the list.
 */
package com.beldavio.food.list.loader;

import android.os.AsyncTask;

import java.util.ArrayList;

public final class LoadFriendNewsTask extends AsyncTask
{
  private Throwable error;
  private FriendNewsLoader loader;

  public LoadFriendNewsTask(FriendNewsLoader loader)
  {
    this.loader = loader;
  }

  private ArrayList query(Object[] data) {
    ArrayList result = null;
    try {
      int page = Integer.parseInt(data[0].toString());
      String friendUuid = (String)data[1];
      result = this.loader.repository.getFriendNews(page, friendUuid);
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
