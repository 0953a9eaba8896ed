package com.mivaro.mlcpcar.adapter;

import android.widget.TextView;

/**
 * 订单列表项的视图控件
 * 
 */

public final class OrderViewHolder {
	TextView orderNoView,/* 订单号 */
			orderTimeView,/* 订单时间 */
			startCityView,/* 起始城市 */
			endCityView,/* 终点城市 */
			goodsNameView,/* 货物名称 */
			goodsNumView, /* 货物件数 */
			custNameView,/* 客户名称 */
			statusView,/* 订单状态 */
			totalCostView;/* 总费用 */

	final OrderAdapter adapter;

	public OrderViewHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}

}
