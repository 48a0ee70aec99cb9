package com.beldavio.food.location;

import org.json.JSONObject;

/**
 * The serving cell as CellMonitor last read it: the network codes, the cell and area ids and the
 * signal strength. CellLocationManager keeps it for the cycle that ScanHandler runs.
 */
final class CellInfo {
	/** "gsm" or "cdma" */
	String radioType;
	int mobileCountryCode;
	int mobileNetworkCode;
	int locationAreaCode;
	int cellId;
	int signalStrength;

	/**
	 * The cell as one entry of a locator request, in the same style as WifiAccessPoint.toJson.
	 * Failures from put are swallowed, so a partially filled object can be returned.
	 */
	final JSONObject toJson() {
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("cell_id", cellId);
			jsonobject.put("location_area_code", locationAreaCode);
			jsonobject.put("mobile_country_code", mobileCountryCode);
			jsonobject.put("mobile_network_code", mobileNetworkCode);
			jsonobject.put("signal_strength", signalStrength);
			jsonobject.put("age", 0);
		} catch (Exception exception) {
		}
		return jsonobject;
	}

	@Override
	public final String toString() {
		return radioType + " " + toJson();
	}
}
