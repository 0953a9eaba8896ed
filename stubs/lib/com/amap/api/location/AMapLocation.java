/*
 * Stand-in for the location SDK's result: an error code (0 = located) and the city name.
 */
package com.amap.api.location;

/**
 * The SDK's AMapLocation extends android.location.Location; this one carries only the error code
 * and the city.
 */
public class AMapLocation {

	private final int errorCode;
	private final String city;

	AMapLocation(int errorCode, String city) {
		this.errorCode = errorCode;
		this.city = city;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getCity() {
		return city;
	}
}
