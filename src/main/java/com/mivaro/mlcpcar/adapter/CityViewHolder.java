/*
 * Holds the name TextView of one city row so recycled rows skip the lookup.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.TextView;

final class CityViewHolder {
	TextView nameView;
	final CityAdapter adapter;

	CityViewHolder(CityAdapter adapter) {
		this.adapter = adapter;
	}
}
