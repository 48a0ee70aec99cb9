// Stand-in for the Baidu map SDK's MapController: zooms and centres its MapView.
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoomLevel) {
		mapView.zoomLevel = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.requestLayout();
		mapView.invalidate();
	}

	public void zoomIn() {
		setZoom(mapView.zoomLevel + 1);
	}

	public void zoomOut() {
		setZoom(mapView.zoomLevel - 1);
	}

	/** Centres the map on the point at once (no animation). */
	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}
}
