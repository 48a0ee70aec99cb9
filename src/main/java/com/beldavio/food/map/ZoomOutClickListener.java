/*
 * Asks the map's controller to zoom out when the button is clicked, and silently discards any
 * exception the controller throws.
 */
package com.beldavio.food.map;

import android.view.View;

final class ZoomOutClickListener implements View.OnClickListener {
	
	private LeheMapView mapView;

	ZoomOutClickListener(LeheMapView mapView) {
		this.mapView = mapView;
	}
	
	@Override
	public final void onClick(View v) {		
		try {
			mapView.getController().zoomOut();
		} catch (Exception e) {
		}		

	}

}
