/*
 * Binds GoodsEntity items to item_goods rows. Each row shows origin and destination (city followed
 * directly by district), the goods name, a piece count prefixed with "x ", the remaining time, and
 * optional weight and volume blocks. A GoodsViewHolder stored in the row's tag caches the views,
 * and each bind rewrites every shown text and every block's visibility, so a recycled row shows
 * only the current item.
 */
package com.mivaro.mlcpcar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.goods.GoodsEntity;

import java.util.List;

/**
 * 货源列表的适配器
 * 
 */

public final class GoodsAdapter extends BaseAdapter {
	protected Context context; // 运行上下文
	private LayoutInflater inflater; // 视图容器
	private String defaultText = "";
	private String emptyText = "";
	private List<GoodsEntity> goods;

	public GoodsAdapter(Context context, List<GoodsEntity> goods) {
		this.context = context;
		this.goods = goods;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view asks for none.
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		GoodsEntity item = goods.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods, null);
			holder = new GoodsViewHolder(this);
			holder.startCityView = (TextView) convertView.findViewById(R.id.tv_start_city);
			holder.endCityView = (TextView) convertView.findViewById(R.id.tv_end_city);
			holder.goodsNameView = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.goodsNumView = (TextView) convertView.findViewById(R.id.tv_goods_num);
			holder.weightView = (TextView) convertView.findViewById(R.id.goods_total);
			holder.weightLayout = (LinearLayout) convertView.findViewById(R.id.lay_weight);
			holder.volumeView = (TextView) convertView.findViewById(R.id.tv_total_cost);
			holder.volumeLayout = (LinearLayout) convertView.findViewById(R.id.lay_volume);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		String startCity = item.getOriginalCityName();
		String startDistirct = item.getOriginalDistirctName();
		String endCity = item.getTargetCityName();
		String endDistirct = item.getTargetDistirctName();
		String goodsName = item.getGoodsName();
		String goodsNum = item.getGoodsPacknum();
		String weight = item.getGoodsWeight();
		String volume = item.getGoodsVolume();
		String time = item.getRemainingTime();
		// String.valueOf and append turn a null part into the text "null"; for example city
		// "Hangzhou" with district "Xihu" shows "HangzhouXihu".
		holder.startCityView.setText(new StringBuilder(String.valueOf(startCity)).append(startDistirct).toString());
		holder.endCityView.setText(new StringBuilder(String.valueOf(endCity)).append(endDistirct).toString());
		holder.goodsNameView.setText(goodsName);
		holder.goodsNumView.setText("x " + goodsNum);

		// Weight is hidden both when empty and when it holds the literal string "null"; otherwise
		// "12" shows as "12" followed by the kg string resource.
		if (TextUtils.isEmpty(weight) || "null".equals(weight)) {
			holder.weightLayout.setVisibility(View.GONE);
		} else {
			// Visibility is set on both branches because a recycled row may still carry GONE from
			// an earlier item.
			holder.weightLayout.setVisibility(View.VISIBLE);
			holder.weightView.setText(new StringBuilder(String.valueOf(weight))
					.append(context.getResources().getString(R.string.kg)).toString());
		}

		// Volume follows the same rule, with the cubic metre string resource as its unit.
		if (TextUtils.isEmpty(volume) || "null".equals(volume)) {
			holder.volumeLayout.setVisibility(View.GONE);
		} else {
			holder.volumeLayout.setVisibility(View.VISIBLE);
			holder.volumeView.setText(new StringBuilder(String.valueOf(volume))
					.append(context.getResources().getString(R.string.cubic_metre)).toString());
		}

		holder.timeView.setText(time);
		return convertView;
	}

}
