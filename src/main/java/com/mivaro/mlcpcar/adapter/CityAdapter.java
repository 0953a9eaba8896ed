/*
 * Adapts a list of LocationCityEntity objects for a list view, showing each city's name in an
 * item_city row; rows are reused through a CityViewHolder kept in the view's tag.
 */
package com.mivaro.mlcpcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.locationcity.LocationCityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表的适配器
 * 
 */

public final class CityAdapter extends BaseAdapter {
	private List<LocationCityEntity> cities = new ArrayList<LocationCityEntity>();
	private LayoutInflater inflater;

	public CityAdapter(Context context, List<LocationCityEntity> cities) {
		this.inflater = LayoutInflater.from(context);
		// The caller's list replaces the empty default by reference and must not be null, since
		// getCount calls size on it directly.
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the city entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder = null;
		// Only a fresh row looks up its TextView; a recycled row gets its holder back from the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city, null);
			holder = new CityViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder); // 为view设置标签
		} else {
			// 取出holder
			holder = (CityViewHolder) convertView.getTag();
		}
		holder.nameView.setText(cities.get(position).getCityName());
		return convertView;
	}

}
