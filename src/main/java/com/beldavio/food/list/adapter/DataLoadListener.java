/*
 * Callback that a list loader uses to hand back one page of rows, or the failure that ended the
 * request.
 */
package com.beldavio.food.list.adapter;

import java.util.Collection;

public interface DataLoadListener {
    public void onSuccess(Collection data);

    public void onError(Throwable cause);
}
