/*
 * Holds the title, content and time TextViews of one promotion row.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.TextView;

final class PromotionViewHolder {
	public TextView titleView;
	public TextView contentView;
	public TextView timeView;
}
