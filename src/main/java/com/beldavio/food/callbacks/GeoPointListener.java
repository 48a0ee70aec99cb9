/*
 * Declares one callback that receives a Baidu map GeoPoint.
 */
package com.beldavio.food.callbacks;

import com.baidu.mapapi.GeoPoint;

public interface GeoPointListener {
    void onPointReceived(GeoPoint point);
}
