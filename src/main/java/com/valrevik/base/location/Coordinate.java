/*
 * Mutable latitude and longitude pair whose public fields any holder can change.
 */
package com.valrevik.base.location;

public  class Coordinate {
	public double latitude; // 纬度
	public double longitude; // 经度

	public Coordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
