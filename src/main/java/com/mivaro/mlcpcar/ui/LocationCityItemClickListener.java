/*
 * Maps a tapped search result row to its LocationCityEntity and passes it to
 * LocationCityActivity.selectCity.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;

/**
 * Selects the city at the tapped row of the search results.
 */
final class LocationCityItemClickListener implements AdapterView.OnItemClickListener {

	final LocationCityActivity activity;

	LocationCityItemClickListener(LocationCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes searchResults directly, so the search adapter's rows must match
		// that list one to one.
		LocationCityEntity city = activity.searchResults.get(position);
		LocationCityActivity.selectCity(activity, city);
	}
}
