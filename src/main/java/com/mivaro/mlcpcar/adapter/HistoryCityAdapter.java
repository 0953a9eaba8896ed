/*
 * Shows each LocationCityEntity's name in an item_his_city row of a history city list.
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

import java.util.List;

/**
 * 历史城市列表的适配器
 * 
 */


public final class HistoryCityAdapter extends BaseAdapter {

	private List<LocationCityEntity> cityList;
	private Context context;
	private LayoutInflater inflater;

	public HistoryCityAdapter(Context context, List<LocationCityEntity> cityList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		// cityList must not be null, since size is called on it directly.
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index rather than the entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused, so no holder or tag
		// is involved.
		convertView = inflater.inflate(R.layout.item_his_city, null);
		TextView city = (TextView) convertView.findViewById(R.id.city);
		city.setText(cityList.get(position).getCityName());
		return convertView;
	}
}
