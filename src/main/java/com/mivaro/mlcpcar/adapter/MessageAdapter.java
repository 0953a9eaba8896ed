/*
 * Binds MessageEntity categories to item_msg rows. Each row shows an icon loaded from a URL
 * through the application's FinalBitmap, the category title, an unread badge and divider lines
 * chosen by position. The row's entity is kept in currentMessage, which each getView call
 * overwrites before reading it, and a MessageViewHolder in the row's tag caches the views.
 */
package com.mivaro.mlcpcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.message.MessageEntity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 消息界面的信息列表的适配器
 * 
 */

public final class MessageAdapter extends BaseAdapter {

	private List<MessageEntity> messages;
	private MessageEntity currentMessage;
	private Context context;
	private LayoutInflater inflater;
	private FinalBitmap imageLoader;

	public MessageAdapter(Context context, List<MessageEntity> messages) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(this.context);
		// Icons are loaded through the object returned by getFinalBitmap.
		imageLoader = MyApplication.getInstance().getFinalBitmap(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		currentMessage = messages.get(position);
		if (convertView == null) {
			holder = new MessageViewHolder(this);
			convertView = inflater.inflate(R.layout.item_msg, parent, false);
			holder.topLineView = (ImageView) convertView.findViewById(R.id.msg_top_line);
			holder.iconView = (ImageView) convertView.findViewById(R.id.msg_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.msg_title);
			holder.unReadView = (TextView) convertView.findViewById(R.id.msg_unRead);

			holder.lineView = (ImageView) convertView.findViewById(R.id.msg_line);
			holder.bottomLineView = (ImageView) convertView.findViewById(R.id.msg_bottom_line);

			holder.settingsButtonLayout = (RelativeLayout) convertView.findViewById(R.id.msg_messageSetBtn);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// The first row shows the top and middle lines, the last row only the bottom line, and
		// every other row only the middle line; with a single message, position 0 is both first
		// and last and takes the first-row branch.
		if (position == 0) {
			holder.topLineView.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.VISIBLE);
			holder.bottomLineView.setVisibility(View.GONE);
		} else if (position == messages.size() - 1) {
			holder.topLineView.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);
			holder.bottomLineView.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLineView.setVisibility(View.GONE);
			holder.topLineView.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.VISIBLE);
		}

		// A null entry leaves the recycled row's title, icon and badge as they were; only the
		// divider lines are updated.
		if (currentMessage != null) {
			String iconUrl = currentMessage.getIconUrl();
			String titleName = currentMessage.getCategoryName();
			String unReadNumStr = currentMessage.getUnReadNum();
			holder.titleView.setText(titleName);
			imageLoader.display(holder.iconView, iconUrl);

			// A badge needs a count that is non-empty, not the text "null" and not "0". For
			// example, "150" parses to 150 and shows "99+", "007" shows "7", and "abc" fails to
			// parse and hides the badge.
			if (!TextUtils.isEmpty(unReadNumStr) && !unReadNumStr.equals("null") && !unReadNumStr.equals("0")) {
				try {
					int unReadNum = Integer.parseInt(unReadNumStr);
					if (unReadNum > 99) {
						unReadNumStr = "99+";
					} else {
						unReadNumStr = String.valueOf(unReadNum);
					}
					holder.unReadView.setText(unReadNumStr);
					holder.unReadView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					holder.unReadView.setVisibility(View.GONE);
				}
			} else {
				holder.unReadView.setVisibility(View.GONE);
			}

			// Type "1" never shows a badge, whatever its count.
			if ("1".equals(currentMessage.getType())) {
				holder.unReadView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
