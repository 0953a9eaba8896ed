package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.adapter.CityListener;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;

final class LocationCityListClickListener implements CityListener {

	final LocationCityActivity activity;

	LocationCityListClickListener(LocationCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCityClick(int firstVisible, int totalCount) {
		// Selects the city only when the first visible index is at or past the second-to-last
		// item.
		if (firstVisible >= (totalCount - 1)) {
			LocationCityEntity city = activity.cityList.get(firstVisible);
			LocationCityActivity.selectCity(activity, city);
		}
	}
}
