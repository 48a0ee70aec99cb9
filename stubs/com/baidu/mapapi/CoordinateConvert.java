// Stand-in for the Baidu map SDK's CoordinateConvert: converts a GCJ-02 point to BD-09 with the
// published GCJ-02 to BD-09 formula, passing the result in a Bundle.
package com.baidu.mapapi;

import android.os.Bundle;

public class CoordinateConvert {
	private static final String KEY_LATITUDE = "latitudeE6";
	private static final String KEY_LONGITUDE = "longitudeE6";

	public static Bundle fromGcjToBaidu(GeoPoint point) {
		double x = point.getLongitudeE6() / 1E6;
		double y = point.getLatitudeE6() / 1E6;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		double longitude = z * Math.cos(theta) + 0.0065;
		double latitude = z * Math.sin(theta) + 0.006;
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_LATITUDE, (int) Math.round(latitude * 1E6));
		bundle.putInt(KEY_LONGITUDE, (int) Math.round(longitude * 1E6));
		return bundle;
	}

	public static GeoPoint bundleDecode(Bundle bundle) {
		return new GeoPoint(bundle.getInt(KEY_LATITUDE), bundle.getInt(KEY_LONGITUDE));
	}
}
