/*
 * Receives network-provider fixes through LocationListener, skips invalid ones, shifts valid ones
 * with LocationShifter.shiftIfMainland and stores them in LocationHelper's shared static fields;
 * GoogleLocationListener.onReset falls back to networkLocation only when gpsDone is false.
 */
package com.beldavio.food.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.LocationShifter;

/**
 * Records network-provider fixes in LocationHelper.networkLocation, not gpsLocation, and sets
 * networkDone.
 */
final class NetworkLocationListener implements LocationListener {
	private LocationHelper locator;

	NetworkLocationListener(LocationHelper locationHelper) {
		this.locator = locationHelper;
	}

	public final void onLocationChanged(Location location) {
		CommonUtils.logDebug(LocationHelper.TAG,
				"NetworkListener onLocationChanged "
						+ LocationHelper.describe(location));
		// Invalid fixes return here, leaving the timeout running and networkDone unchanged.
		if (LocationHelper.isInvalid(location)) {
			return;
		}
		// A valid fix cancels the timeout before it is stored, whether or not the callback hears
		// of it.
		LocationHelper.cancelTimeout(locator);
		Location l = LocationShifter.shiftIfMainland(location);
		LocationHelper.networkLocation = l;
		LocationHelper.networkDone = true;
		// The callback is told directly, with SOURCE_NETWORK, only after the timeout. Earlier fixes
		// stay stored for later selection.
		if (locator.timedOut && (locator.callback != null)) {
			// bestLocation is set to this fix before selectBestLocation runs and the callback is
			// told.
			LocationHelper.bestLocation = l;
			LocationHelper.selectBestLocation(locator);
			locator.callback.onLocationUpdate(l, LocationHelper.SOURCE_NETWORK);
		}
	}

	/**
	 * Provider state changes are only logged here and in the next two methods.
	 */
	public final void onProviderDisabled(String provider) {
		CommonUtils.logDebug(LocationHelper.TAG,
				"NetworkListener onProviderDisabled " + provider);
	}

	public final void onProviderEnabled(String provider) {
		CommonUtils.logDebug(LocationHelper.TAG,
				"NetworkListener onProviderEnabled " + provider);
	}

	public final void onStatusChanged(String provider, int status, Bundle extras) {
		CommonUtils.logDebug(LocationHelper.TAG,
				"NetworkListener onStatusChanged " + provider + status);
	}
}
