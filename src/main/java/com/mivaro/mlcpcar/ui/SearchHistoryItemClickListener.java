/*
 * Opens order management for a tapped history entry, titled with departure and destination and
 * filtered by the two city codes, using request code 223 like a new search.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;

import com.mivaro.mlcpcar.entity.order.SearchHistoryEntity;
import com.mivaro.mlcpcar.json.IndexCallback;

/**
 * 历史查询点选项事件
 */
final class SearchHistoryItemClickListener implements IndexCallback {

	final OrderSearchActivity orderSearchActivity;
	
	SearchHistoryItemClickListener(OrderSearchActivity orderSearchActivity) {
		this.orderSearchActivity = orderSearchActivity;
	}
	
	@Override
	public final void onItemSelected(int position) {
		// A null entry at the position opens nothing.
		SearchHistoryEntity entity = orderSearchActivity.historyEntities.get(position);
		if (entity != null) {
			Bundle bundle = new Bundle();
			// Joined with a hyphen, so departure "A" and destination "B" give "A-B", unlike the em
			// dash the search button uses.
			bundle.putString("title", new StringBuilder(String.valueOf(entity.getDepCityName())).append("-").append(entity.getPurCityName()).toString());
			bundle.putBoolean("right", false);
			bundle.putString("start", entity.getDepCityCode());
			bundle.putString("end", entity.getPurCityCode());
			
			orderSearchActivity.openActivityForResult(OrderManagementActivity.class, bundle, 223);
		}
	}

}
