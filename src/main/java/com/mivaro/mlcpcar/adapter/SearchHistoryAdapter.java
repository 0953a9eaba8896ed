/*
 * Shows each SearchHistoryEntity as a button labelled with the departure city, a dash and the
 * destination city. One shared SearchHistoryClickListener handles every button and reports the
 * tapped position to the IndexCallback given at construction.
 */
package com.mivaro.mlcpcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.order.SearchHistoryEntity;
import com.mivaro.mlcpcar.json.IndexCallback;

import java.util.List;

/**
 * 搜索历史城市列表的适配器
 * 
 */

public final class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<SearchHistoryEntity> histories;
	private LayoutInflater inflater;
	/** 历史城市选中事件的监听 */
	IndexCallback historyClickCallback;
	/**
	 * One listener serves all rows, since each button carries its position in a keyed tag.
	 */
	private View.OnClickListener clickListener = new SearchHistoryClickListener(this);

	public SearchHistoryAdapter(Context context, List<SearchHistoryEntity> histories, IndexCallback callback) {
		this.context = context;
		this.histories = histories;
		this.historyClickCallback = callback;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return histories == null ? 0 : histories.size();
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryViewHolder holder;
		if (convertView == null) {
			holder = new SearchHistoryViewHolder(this);
			convertView = inflater.inflate(R.layout.item_search_history, parent, false);
			holder.historyButton = (Button) convertView.findViewById(R.id.search_history_btn);
			convertView.setTag(holder);
		} else {
			holder = (SearchHistoryViewHolder) convertView.getTag();
		}
		SearchHistoryEntity history = histories.get(position);
		// For example, departure "Beijing" and destination "Shanghai" give "Beijing—Shanghai"; a
		// null name shows as "null".
		holder.historyButton.setText(new StringBuilder(String.valueOf(history.getDepCityName())).append("—").append(history.getPurCityName()).toString());
		// The position is stored under key Integer.MAX_VALUE on every bind, so a recycled button
		// reports its current row. View.setTag(int, Object) rejects keys whose top byte is below
		// 2, and this key's top byte is 0x7F.
		holder.historyButton.setTag(Integer.MAX_VALUE, Integer.valueOf(position));
		holder.historyButton.setOnClickListener(clickListener);
		return convertView;
	}
}
