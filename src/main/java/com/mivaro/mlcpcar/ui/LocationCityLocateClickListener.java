/*
 * Handles taps on the locate row: status 2 selects the located city, and status 3 clears it and
 * starts a new location lookup.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.adapter.LocateListener;

final class LocationCityLocateClickListener implements LocateListener {

	final LocationCityActivity activity;

	LocationCityLocateClickListener(LocationCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLocateClick(int status) {
		// Any other status, such as 1 while a lookup is running, is ignored.
		if (status == 2) {
			LocationCityActivity.selectCity(activity, activity.locatedCity);
		} else if (status == 3) {
			LocationCityActivity.clearLocatedCity(activity);
			// State 1 puts the row back into its locating look, and reattaching the adapter
			// rebinds the row before the client restarts.
			activity.cityAdapter.setLocateState(1);
			activity.cityListView.setAdapter(activity.cityAdapter);
			activity.cityAdapter.notifyDataSetChanged();
			activity.configureLocationOption();
			activity.locationClient.startLocation();
		}
	}
}
