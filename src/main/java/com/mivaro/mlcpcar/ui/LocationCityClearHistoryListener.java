/*
 * Clears the recent-city history: it deletes the rows of the mlcp_his_city table through the
 * database operator, rebuilds the letter index and city list, then empties the adapter's recent
 * section and refreshes the list.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.adapter.ClearRecentListener;
import com.mivaro.mlcpcar.db.DatabaseManager;

final class LocationCityClearHistoryListener implements ClearRecentListener {

	final LocationCityActivity activity;

	LocationCityClearHistoryListener(LocationCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClearRecent() {
		activity.letterListView.postInvalidate();
		DatabaseManager.getOperator()
				.delete("mlcp_his_city", null, null);
		activity.configureLetterIndex();
		activity.buildCityList();
		activity.cityAdapter.clearRecent();
		activity.cityAdapter.notifyDataSetChanged();
	}
}
