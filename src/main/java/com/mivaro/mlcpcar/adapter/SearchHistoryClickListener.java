/*
 * Reads the row position that SearchHistoryAdapter stored under key Integer.MAX_VALUE on the
 * clicked button and passes it to the adapter's IndexCallback; it does nothing if the callback or
 * the tag is missing.
 */
package com.mivaro.mlcpcar.adapter;

import android.view.View;

final class SearchHistoryClickListener implements View.OnClickListener {
	final SearchHistoryAdapter adapter;

	SearchHistoryClickListener(SearchHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (null != adapter.historyClickCallback && view.getTag(Integer.MAX_VALUE) != null) {
			Integer position = (Integer) view.getTag(Integer.MAX_VALUE);
			adapter.historyClickCallback.onItemSelected(position.intValue());
		}
	}
}
