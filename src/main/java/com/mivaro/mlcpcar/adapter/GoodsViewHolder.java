/*
 * Caches the TextViews and the weight and volume layouts of one goods row, so GoodsAdapter can
 * hide a whole block through its layout and fill its text through the matching view.
 */
package com.mivaro.mlcpcar.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 货源行对应的视图控件
 * 
 */

public final class GoodsViewHolder {
	TextView startCityView,/* 货源列表的起始城市 */
			endCityView,/* 货源列表的终点城市 */
			goodsNameView,/* 货物名称 */
			goodsNumView,/* 货物件数 */
			timeView,/* 剩余时间 */
			weightView;/* 货物重量 */
	LinearLayout weightLayout;
	LinearLayout volumeLayout;
	TextView volumeView;/* 货物体积 */

	final GoodsAdapter adapter;

	public GoodsViewHolder(GoodsAdapter adapter) {
		this.adapter = adapter;
	}

}
