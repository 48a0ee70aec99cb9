/*
 * Forwards a click on the locate button to the map view's locate listener, and does nothing while
 * no listener is set.
 */
package com.beldavio.food.map;

import android.view.View;

final class LocateClickListener implements View.OnClickListener {
	private LeheMapView mapView;
	LocateClickListener(LeheMapView mapView) {
		this.mapView = mapView;
	}
	
	@Override
	public final void onClick(View arg0) {
		
		if(mapView.locateListener != null)
			mapView.locateListener.onAction();
	}
}
