/*
 * Fetches one page of shake messages in the background, using only data[0], parsed as the page
 * number. On the UI thread the loader's listener gets onError if anything threw during the fetch,
 * otherwise onSuccess with the returned list, which may be null.
 */
package com.beldavio.food.list.loader;

import android.os.AsyncTask;

import java.util.ArrayList;

public final class LoadShakeMessagesTask extends AsyncTask
{
  private Throwable error;
  private ShakeMessageLoader loader;

  public LoadShakeMessagesTask(ShakeMessageLoader loader)
  {
    this.loader = loader;
  }

  private ArrayList query(Object[] data) {
    ArrayList result = null;
    try {
      int page = Integer.parseInt(data[0].toString());
      result = this.loader.repository.getShakeMessages(page);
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
