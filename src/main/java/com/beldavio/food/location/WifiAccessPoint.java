/*
 * Holds one Wi-Fi access point's MAC, signal level and SSID, taken from a ScanResult or given
 * directly, and writes them as a JSON object; equality goes by MAC and ordering by signal.
 */
package com.beldavio.food.location;

import android.net.wifi.ScanResult;

import org.json.JSONObject;

public final class WifiAccessPoint implements Comparable {
	private String macAddress;
	private int signalLevel;
	private String ssid;

	public WifiAccessPoint(ScanResult result) {
		this.macAddress = result.BSSID;
		this.signalLevel = result.level;
		this.ssid = result.SSID;
	}

	public WifiAccessPoint(String macAddress, int signalLevel, String ssid) {
		this.macAddress = macAddress;
		this.signalLevel = signalLevel;
		this.ssid = ssid;
	}

	public final JSONObject toJson() {
		JSONObject json;
		json = new JSONObject();
		try {
			json.put("mac_address", macAddress);
			json.put("signal_strength", signalLevel);
			json.put("ssid", ssid);
			// age is written as 0 for every point.
			json.put("age", 0);
		} catch (Exception e) {
		}
		return json;
	}

	public final int compareTo(Object obj) {
		// Orders stronger signals first: for levels -50 and -70, the -50 point's compareTo gives
		// -70 - (-50) = -20, so it sorts ahead.
		return ((WifiAccessPoint) obj).signalLevel - signalLevel;
	}

	public final boolean equals(Object obj) {
		// The same reference counts as equal without comparing fields.
		boolean equal = true;
		if (obj != this) {
			if (obj instanceof WifiAccessPoint) {
				WifiAccessPoint other = (WifiAccessPoint) obj;
				// Equality and hashCode use the MAC only: the connected access point's live signal
				// differs from its scan result's level. SSID plays no part.
				if (!other.macAddress.equals(macAddress))
					equal = false;
			} else {
				equal = false;
			}
		}
		return equal;
	}

	public final int hashCode() {
		return macAddress.hashCode();
	}

}
