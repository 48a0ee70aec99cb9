/*
 * A serializable holder with a getter and setter for each of its three fields, so it can travel
 * inside a serialized Vendor.
 */
package com.beldavio.food.model;

import java.io.Serializable;

/**
 * A vendor's location: coordinates and the address text ("location" lat, lon, desc).
 */
public final class GeoPoint2 implements Serializable {
	/**
	 * Both coordinates default to 0.0, so a point that was never set reads as latitude 0,
	 * longitude 0.
	 */
	private double latitude;
	private double longitude;
	private String address;

	public GeoPoint2() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
