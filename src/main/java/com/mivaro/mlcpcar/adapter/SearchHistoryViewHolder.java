/*
 * Holds the single history button of one row so SearchHistoryAdapter can relabel it on reuse.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.Button;

final class SearchHistoryViewHolder {
	public Button historyButton;

	final SearchHistoryAdapter adapter;

	SearchHistoryViewHolder(SearchHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
