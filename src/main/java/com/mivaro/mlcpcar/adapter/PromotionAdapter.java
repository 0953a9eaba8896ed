/*
 * Binds PromotionEntity items to item_promotion rows showing title, content and send time, with a
 * PromotionViewHolder in each row's tag. The constructor guarantees a non-null list, so getCount
 * and getItem use it directly.
 */
package com.mivaro.mlcpcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.promotion.PromotionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销活动信息的列表适配器
 * 
 */

public final class PromotionAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<PromotionEntity> promotions;

	/**
	 * 为promotions初始化
	 */
	public PromotionAdapter(Context context, List<PromotionEntity> promotions) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// 判断promotions不为null时会重新赋值给成员变量，否则提供一个空的集合
		if (promotions != null) {
			// The caller's list is kept by reference, so adding to it and notifying the adapter
			// shows the new items.
			this.promotions = promotions;
		} else {
			this.promotions = new ArrayList<PromotionEntity>();
		}
	}

	@Override
	public int getCount() {
		return promotions.size();
	}

	@Override
	public Object getItem(int position) {
		return promotions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no promotions, getView returns null rather than a row.
		if (getCount() == 0) {
			convertView = null;
		} else {
			PromotionViewHolder holder;
			if (convertView == null) {
				holder = new PromotionViewHolder();
				convertView = inflater.inflate(R.layout.item_promotion, null);
				// The holder is tagged before its fields are filled; this works because the tag
				// refers to the same object that is filled next.
				convertView.setTag(holder);

				holder.titleView = (TextView) convertView.findViewById(R.id.pro_titleView);
				holder.contentView = (TextView) convertView.findViewById(R.id.pro_contentView);
				holder.timeView = (TextView) convertView.findViewById(R.id.pro_timeView);
			} else {
				holder = (PromotionViewHolder) convertView.getTag();
			}
			// Each bind sets all three texts, so a recycled row shows only the current promotion.
			if (promotions != null && !promotions.isEmpty()) {
				PromotionEntity entity = promotions.get(position);
				String title = entity.getTitle();
				String date = entity.getSendTime();
				String content = entity.getContent();
				holder.titleView.setText(title);
				holder.timeView.setText(date);
				holder.contentView.setText(content);
			}
		}
		return convertView;
	}

}
