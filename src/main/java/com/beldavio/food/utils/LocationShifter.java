/*
 * Returns null for a null location. When user preferences report mainland, it returns a new
 * Location with the same provider whose coordinates come from AS.shiftCoordinate. Otherwise it
 * returns the given object unchanged.
 */
package com.beldavio.food.utils;

import android.location.Location;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.LatLng;
import com.beldavio.lhlib.AS;

public final class LocationShifter {

	/**
	 * @return Location 大陆地区返回偏移转换过的location，否则返回原location
	 */
	public static Location shiftIfMainland(Location location) {
		Location loc = null;
		if (location != null) {
			if (LeheApplication.userPrefs.isMainland()) {
				LatLng gp = new LatLng(location.getLatitude(), location
						.getLongitude());
				AS lh = new AS();
				LatLng pp = lh.shiftCoordinate(gp);
				// Only latitude, longitude, time and accuracy carry over; altitude, speed, bearing
				// and extras of the input are left unset.
				Location myLocationShifted = new Location(location
						.getProvider());
				myLocationShifted.setLatitude(pp.getLatitude());
				myLocationShifted.setLongitude(pp.getLongitude());
				myLocationShifted.setTime(location.getTime());
				myLocationShifted.setAccuracy(location.getAccuracy());

				loc = myLocationShifted;
				CommonUtils.logDebug("isMainland = true use shiftedLocation");
			} else {
				loc = location;
				CommonUtils.logDebug("isMainland = false use not shiftedLocation");
			}
		}

		return loc;
	}
}
