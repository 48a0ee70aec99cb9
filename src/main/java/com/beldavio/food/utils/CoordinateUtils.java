/*
 * Converts a GeoPoint from GCJ coordinates to Baidu's using the Baidu map SDK's converter; a null
 * point gives null.
 */
package com.beldavio.food.utils;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;

public final class CoordinateUtils {
	public static GeoPoint toBaiduPoint(GeoPoint point) {
		if (point == null)
			return null;

		return CoordinateConvert.bundleDecode(CoordinateConvert
				.fromGcjToBaidu(point));
	}
}
