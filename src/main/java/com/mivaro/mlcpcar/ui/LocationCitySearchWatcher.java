/*
 * Switches the city page between browse and search as the search text changes. Non-empty text
 * hides the letter index and city list, refills searchResults from searchCities, and shows either
 * the results list or the no-result view. Empty text brings back the browse views and hides both
 * search views.
 */
package com.mivaro.mlcpcar.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LocationCitySearchWatcher implements TextWatcher {

	final LocationCityActivity activity;

	LocationCitySearchWatcher(LocationCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s.toString() != null && !"".equals(s.toString())) {
			// Clearing first means results never carry over from an earlier query.
			activity.searchResults.clear();
			activity.letterListView.setVisibility(View.GONE);
			activity.cityListView.setVisibility(View.GONE);
			activity.searchResults
					.addAll(LocationCityActivity.searchCities(activity, s
							.toString()));
			// The adapter is notified only when there are matches; with none, the no-result view
			// replaces the results list.
			if (activity.searchResults.size() <= 0) {
				activity.noResultView.setVisibility(View.VISIBLE);
				activity.searchResultView.setVisibility(View.GONE);
			} else {
				activity.noResultView.setVisibility(View.GONE);
				activity.searchResultView.setVisibility(View.VISIBLE);
				activity.searchAdapter.notifyDataSetChanged();
			}
		} else {
			activity.letterListView.setVisibility(View.VISIBLE);
			activity.cityListView.setVisibility(View.VISIBLE);
			activity.searchResultView.setVisibility(View.GONE);
			activity.noResultView.setVisibility(View.GONE);
		}
	}
}
