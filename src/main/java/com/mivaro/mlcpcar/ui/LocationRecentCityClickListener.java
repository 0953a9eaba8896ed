/*
 * Selects the recent city at the tapped position; the position indexes historyCities directly, so
 * the recent row must show that list in the same order.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.adapter.RecentItemListener;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;

final class LocationRecentCityClickListener implements RecentItemListener {

	final LocationCityActivity activity;

	LocationRecentCityClickListener(LocationCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRecentItemClick(int position) {
		LocationCityEntity city = activity.historyCities.get(position);
		LocationCityActivity.selectCity(activity, city);
	}
}
