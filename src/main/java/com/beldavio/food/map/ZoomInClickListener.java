/*
 * Asks the map's controller to zoom in when the button is clicked, and silently discards any
 * exception the controller throws.
 */
package com.beldavio.food.map;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener {
	
	private LeheMapView mapView;

	ZoomInClickListener(LeheMapView mapView) {
		this.mapView = mapView;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			mapView.getController().zoomIn();
		} catch (Exception e) {
		}

	}

}
