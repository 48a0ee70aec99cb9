// Stand-in for the Baidu map SDK's Projection: converts between map points and the pixels of its
// MapView. Web Mercator, with the world 256 * 2^zoom pixels wide and the map centre at the middle
// of the view.
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/** Fills out (or a new Point if it is null) with the view pixel of the point and returns it. */
	public Point toPixels(GeoPoint point, Point out) {
		if (out == null)
			out = new Point();
		double size = worldSize();
		out.x = (int) Math.round((mercatorX(point) - mercatorX(mapView.center)) * size + mapView.getWidth() / 2.0);
		out.y = (int) Math.round((mercatorY(point) - mercatorY(mapView.center)) * size + mapView.getHeight() / 2.0);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double size = worldSize();
		double mx = mercatorX(mapView.center) + (x - mapView.getWidth() / 2.0) / size;
		double my = mercatorY(mapView.center) + (y - mapView.getHeight() / 2.0) / size;
		double longitude = mx * 360.0 - 180.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * my))));
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}

	private double worldSize() {
		return 256.0 * Math.pow(2, mapView.zoomLevel);
	}

	/** 0 at 180 W to 1 at 180 E. */
	private static double mercatorX(GeoPoint point) {
		return (point.getLongitudeE6() / 1E6 + 180.0) / 360.0;
	}

	/** 0 at the top (north) to 1 at the bottom. */
	private static double mercatorY(GeoPoint point) {
		double sin = Math.sin(Math.toRadians(point.getLatitudeE6() / 1E6));
		sin = Math.max(-0.9999, Math.min(0.9999, sin));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
