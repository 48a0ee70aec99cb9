package com.beldavio.food.location;

import android.content.Context;
import android.location.Location;

import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.LocationShifter;

/**
 * Turns a cell/wifi fix into a Location and stores it in the shared LocationHelper state.
 */
final class GoogleLocationListener extends CellLocationManager {
	private LocationHelper locator;

	GoogleLocationListener(LocationHelper locationHelper, Context context,
			CellMonitor cellMonitor, WifiScanner wifiScanner, String tag) {
		super(context, cellMonitor, wifiScanner, tag);
		this.locator = locationHelper;
	}

	@Override
	public final void onUpdate() {
		Location l = new Location("google");
		l.setLatitude(getLatitude());
		l.setLongitude(getLongitude());
		l.setAccuracy(getAccuracy());
		l.setTime(getFixTime());

		CommonUtils
				.logDebug(LocationHelper.TAG, "GoogleListener onLocationChanged " + 
		 LocationHelper.describe(l));

		// Invalid fixes are dropped before the timeout is cancelled, so the timeout can still
		// fire.
		if (LocationHelper.isInvalid(l)) {
			return;
		}
		LocationHelper.cancelTimeout(locator);
		LocationHelper.googleLocation = LocationShifter
				.shiftIfMainland(l);
		LocationHelper.googleDone = true;

		if (locator.callback != null) {
			// The callback receives l as built here, while googleLocation and bestLocation hold
			// the result of shiftIfMainland.
			LocationHelper.bestLocation = LocationHelper.googleLocation;
			LocationHelper.selectBestLocation(locator);
			locator.callback.onLocationUpdate(l, LocationHelper.SOURCE_GOOGLE);
		}

		// The cell locator stops after the first valid fix, even when no callback is set.
		locator.cellLocator.stop();
	}

	@Override
	public final void onReset() {

		if (locator.callback != null) {
			CommonUtils.logDebug(LocationHelper.TAG, "onLocationError()");
			// Falls back to the GPS fix, then the network fix. With neither yet, the failed cycle
			// sets timedOut, so the next GPS or network fix goes to the callback directly.
			// gpsLocation holds the GPS listener's fix and networkLocation holds the network
			// listener's fix.
			if (LocationHelper.gpsDone) {
				LocationHelper.selectBestLocation(locator);
				LocationHelper.bestLocation = LocationHelper.gpsLocation;
				locator.callback.onLocationUpdate(LocationHelper.gpsLocation,
						LocationHelper.SOURCE_GPS);
			} else if (LocationHelper.networkDone) {
				LocationHelper.selectBestLocation(locator);
				LocationHelper.bestLocation = LocationHelper.networkLocation;
				locator.callback.onLocationUpdate(LocationHelper.networkLocation,
						LocationHelper.SOURCE_NETWORK);
			} else {
				LocationHelper.setTimedOut(locator);
			}
		}
	}
}
