/*
 * Binds NoticeEntity items to item_notice rows showing each notice's title and send time, caching
 * the two TextViews in a NoticeViewHolder stored in the row's tag.
 */
package com.mivaro.mlcpcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.message.NoticeEntity;

import java.util.List;

/**
 * 消息界面的公告界面的适配器
 * 
 */
public final class NoticeAdapter extends BaseAdapter {

	private List<NoticeEntity> notices;
	private Context context;
	private LayoutInflater inflater;

	public NoticeAdapter(Context context, List<NoticeEntity> notices) {
		this.context = context;
		this.notices = notices;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view requests none.
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder;
		if (convertView == null) {
			holder = new NoticeViewHolder(this);
			// Inflating with parent and false builds the row's layout parameters from parent
			// without attaching the row, which the list view does itself.
			convertView = inflater.inflate(R.layout.item_notice, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
			holder.dateView = (TextView) convertView.findViewById(R.id.notice_date);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, overwriting whatever a recycled row showed.
		holder.titleView.setText(notices.get(position).getTitle());
		holder.dateView.setText(notices.get(position).getSendTime());
		return convertView;
	}

}
