/*
 * Stand-in for the location SDK's client (a device/location service, not rebuilt here). After
 * startLocation it reports, on the main looper, the city that a test or try put in deviceCity, or
 * a failure code when none is set; stopLocation and onDestroy end the reports.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	/** Error code reported while deviceCity is null. */
	public static final int ERROR_NO_LOCATION = 12;

	/** The city this device is in, as the location service would name it; null: no fix. */
	public static volatile String deviceCity;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private boolean started;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		started = true;
		// One report per start here; the SDK's client keeps reporting at its option's interval
		// unless it is set to locate once.
		handler.post(new Runnable() {
			@Override
			public void run() {
				String city = deviceCity;
				if (started && listener != null) {
					listener.onLocationChanged(new AMapLocation(city == null ? ERROR_NO_LOCATION : 0, city));
				}
			}
		});
	}

	public void stopLocation() {
		started = false;
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
