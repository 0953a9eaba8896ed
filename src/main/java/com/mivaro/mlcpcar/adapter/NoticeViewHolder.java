/*
 * Holds the title and date TextViews of one notice row for reuse by NoticeAdapter.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.TextView;

final class NoticeViewHolder {
	TextView titleView;
	TextView dateView;

	final NoticeAdapter adapter;

	NoticeViewHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
