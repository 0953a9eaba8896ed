/*
 * Caches one message row's views: the three divider lines MessageAdapter toggles by position, the
 * icon, title and unread badge, and the settings button layout.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MessageViewHolder {
	ImageView topLineView;
	ImageView iconView;
	TextView titleView;
	TextView unReadView;
	ImageView lineView;
	ImageView bottomLineView;
	RelativeLayout settingsButtonLayout;

	final MessageAdapter adapter;

	MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}
