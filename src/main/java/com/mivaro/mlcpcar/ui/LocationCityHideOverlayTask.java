/*
 * Hides the letter overlay on the city page when run; LocationCityIndexListener posts it one
 * second after each letter pick.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

final class LocationCityHideOverlayTask implements Runnable {

	final LocationCityActivity activity;

	LocationCityHideOverlayTask(LocationCityActivity activity) {
		this.activity = activity;
	}

	LocationCityHideOverlayTask(LocationCityActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void run() {
		activity.overlayView.setVisibility(View.GONE);
	}
}
