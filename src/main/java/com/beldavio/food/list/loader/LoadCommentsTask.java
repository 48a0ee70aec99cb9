/*
 * Fetches a page of vendor comments in the background and reports on the UI thread to the loader's
 * listener. data[0] is the vendor id and data[1] is the page as text. Any exception, such as a
 * non-numeric page, goes to onError, and a null result still goes to onSuccess.
 */
package com.beldavio.food.list.loader;

import android.os.AsyncTask;

import java.util.ArrayList;

public final class LoadCommentsTask extends AsyncTask
{
  private Throwable error;
  private CommentLoader loader;

  public LoadCommentsTask(CommentLoader loader)
  {
    this.loader = loader;
  }

  private ArrayList query(Object[] data) {
    ArrayList result = null;
    try {
      String vendorId = data[0].toString();
      int page = Integer.parseInt(data[1].toString());
          
      result = this.loader.repository.getVendorComments(vendorId, page);
      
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
