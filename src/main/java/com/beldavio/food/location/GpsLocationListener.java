/*
 * Receives GPS fixes through the platform LocationListener interface, drops those
 * LocationHelper.isInvalid rejects, shifts the rest with LocationShifter.shiftIfMainland and
 * records them in LocationHelper's static fields, where the Google and network paths also read
 * them.
 */
package com.beldavio.food.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.LocationShifter;

/**
 * Records GPS fixes in LocationHelper.gpsLocation and sets gpsDone for later selection.
 */
final class GpsLocationListener implements LocationListener {
	private LocationHelper locator;

	GpsLocationListener(LocationHelper locationHelper) {
		this.locator = locationHelper;
	}

	public final void onLocationChanged(Location location) {
		CommonUtils
				.logDebug(LocationHelper.TAG, "GpsListener onLocationChanged "
						+ LocationHelper.describe(location));
		// An invalid fix returns before cancelTimeout, so the timeout keeps running and gpsDone
		// stays as it was.
		if (LocationHelper.isInvalid(location)) {
			return;
		}
		// Any valid fix cancels the pending timeout, even while the callback is not told of it.
		LocationHelper.cancelTimeout(locator);
		Location l = LocationShifter.shiftIfMainland(location);
		LocationHelper.gpsLocation = l;
		LocationHelper.gpsDone = true;
		// Before the timeout the fix is only stored. The callback is told directly, with
		// SOURCE_GPS, only once timedOut is set.
		if (locator.timedOut && (locator.callback != null)) {
			// bestLocation is set to this fix before selectBestLocation runs and the callback is
			// told.
			LocationHelper.bestLocation = l;
			LocationHelper.selectBestLocation(locator);
			locator.callback.onLocationUpdate(l, LocationHelper.SOURCE_GPS);
		}
	}

	/**
	 * This and the next two provider callbacks only log; they change no state.
	 */
	public final void onProviderDisabled(String provider) {
		CommonUtils.logDebug(LocationHelper.TAG,
				"GpsListener onProviderDisabled " + provider);
	}

	public final void onProviderEnabled(String provider) {
		CommonUtils.logDebug(LocationHelper.TAG,
				"GpsListener onProviderEnabled " + provider);
	}

	public final void onStatusChanged(String provider, int status, Bundle extras) {
		CommonUtils.logDebug(LocationHelper.TAG,
				"GpsListener onStatusChanged " + provider + status);
	}
}
