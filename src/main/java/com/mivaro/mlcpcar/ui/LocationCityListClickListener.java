package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.adapter.CityListener;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;

/**
 * Picks a city from cityList when a row in the city list is clicked.
 */
final class LocationCityListClickListener implements CityListener {

	final LocationCityActivity activity;

	LocationCityListClickListener(LocationCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCityClick(int position, int viewTypeCount) {
		// Selects the city only when the row lies past the leading locate row (and recent row,
		// when viewTypeCount counts one).
		if (position >= (viewTypeCount - 1)) {
			// Example: with viewTypeCount 3, positions 0 and 1 are ignored and 2 is the first one
			// picked, so cityList must be indexed by list position.
			LocationCityEntity city = activity.cityList.get(position);
			LocationCityActivity.selectCity(activity, city);
		}
	}
}
