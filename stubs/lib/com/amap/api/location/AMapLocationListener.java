/*
 * Stand-in for the location SDK's listener (a device/location service, not rebuilt here).
 */
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
