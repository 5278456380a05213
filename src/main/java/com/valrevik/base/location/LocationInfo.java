/*
 * Mutable holder for the latest location result fields, filled and reused by LocationHelper. It
 * also supplies a fixed fallback coordinate.
 */
package com.valrevik.base.location;

import com.baidu.location.BDLocation;

public class LocationInfo {

	private static final double defaultLatitude = 23.138901;
	private static final double defaultLongitude = 113.33371;

	private BDLocation bdLocation;
	private String cityName;
	private String address;
	private String poiName;
	/**
	 * May be null when no coordinate has ever been saved.
	 */
	private Coordinate coordinate;

	/******************* getter ************************/

	public BDLocation getBdLocation() {
		return bdLocation;
	}

	public String getCityName() {
		return cityName;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public String getAddress() {
		return address;
	}

	public String getPoiName() {
		return poiName;
	}

	/******************* setter ************************/

	public void setBdLocation(BDLocation bdLocation) {
		this.bdLocation = bdLocation;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCoordinate(Coordinate coordinate) {
		this.coordinate = coordinate;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	/******************* static method ************************/

	/**
	 * 广州的默认经纬度
	 */
	public static Coordinate defaultCoordinate() {
		// Builds a new Coordinate on each call, so a caller changing its public fields cannot
		// alter the defaults.
		return new Coordinate(defaultLatitude, defaultLongitude);
	}
}
