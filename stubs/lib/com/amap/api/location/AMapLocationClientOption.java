/*
 * Stand-in for the location SDK's options. The app sets them but never hands them to the client,
 * so they are only kept here.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

	/**
	 * The SDK's mode enum also has Battery_Saving and Device_Sensors.
	 */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	AMapLocationMode locationMode;
	boolean needAddress;
	boolean gpsFirst;
	long interval;

	public void setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setGpsFirst(boolean gpsFirst) {
		this.gpsFirst = gpsFirst;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}
}
