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
		JSONObject json = new JSONObject();
		try {
			json.put("cell_id", cellId);
			json.put("location_area_code", locationAreaCode);
			json.put("mobile_country_code", mobileCountryCode);
			json.put("mobile_network_code", mobileNetworkCode);
			json.put("signal_strength", signalStrength);
			json.put("age", 0);
		} catch (Exception e) {
		}
		return json;
	}

	@Override
	public final String toString() {
		return radioType + " " + toJson();
	}
}
