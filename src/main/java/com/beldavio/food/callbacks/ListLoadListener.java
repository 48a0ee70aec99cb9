/*
 * Callback for list loads: first items, further items, and completion with a reason and a
 * LoadType.
 */
package com.beldavio.food.callbacks;

import java.util.Collection;

public interface ListLoadListener {

    void onItemsLoaded(Collection items);

    void onMoreItemsLoaded(Collection moreItems);

    void onLoadComplete(String reason, LoadType loadType);
}
