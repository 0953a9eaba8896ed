/*
 * Binds OrderEntity items to item_order rows. Each row shows the order number, creation time,
 * origin, destination, goods name, piece count, receiving company, a status tag drawn as the
 * status view's background and the final amount. Views are cached in an OrderViewHolder kept in
 * the row's tag, and each field is read from the entity and written straight to its view.
 */
package com.mivaro.mlcpcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.order.OrderEntity;

import java.util.List;

/**
 * 订单列表的适配器
 * 
 */

public final class OrderAdapter extends BaseAdapter {
	protected Context context; // 运行上下文
	private LayoutInflater inflater; // 视图容器
	private List<OrderEntity> orders;

	public OrderAdapter(Context context, List<OrderEntity> orders) {
		this.context = context;
		this.orders = orders;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		OrderEntity order = orders.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order, null);
			holder = new OrderViewHolder(this);
			holder.orderNoView = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.orderTimeView = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.startCityView = (TextView) convertView.findViewById(R.id.tv_start_city);
			holder.endCityView = (TextView) convertView.findViewById(R.id.tv_end_city);
			holder.goodsNameView = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.goodsNumView = (TextView) convertView.findViewById(R.id.tv_goods_num);
			holder.custNameView = (TextView) convertView.findViewById(R.id.tv_cust_name);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.totalCostView = (TextView) convertView.findViewById(R.id.tv_total_cost);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		String orderNo = order.getOrderId();
		String orderTime = order.getCreateTime();
		String startCity = order.getOrigin();
		String endCity = order.getDestination();
		String goodsName = order.getGoodsName();
		String goodsNum = order.getNumber();
		String custName = order.getReceiveCompany();
		String status = order.getStatus();
		String totalCost = order.getFinalAmount();
		
		holder.orderNoView.setText(orderNo);
		holder.orderTimeView.setText(orderTime);
		holder.startCityView.setText(startCity);
		holder.endCityView.setText(endCity);
		holder.goodsNameView.setText(goodsName);
		// The piece count gets an "x " prefix, so "3" shows as "x 3".
		holder.goodsNumView.setText("x " + goodsNum);
		holder.custNameView.setText(custName);
		// Status codes "01" to "07" each pick a tag drawable whose number does not follow the
		// code: "02" uses icon_tag_11, "03" icon_tag_05, "04" icon_tag_02, "07" icon_tag_15. Any
		// other code sets no background, so a recycled row keeps the one it last had.
		if (status.equals("01")) {
			holder.statusView.setBackgroundResource(R.drawable.icon_tag_01);
		} else if (status.equals("02")) {
			holder.statusView.setBackgroundResource(R.drawable.icon_tag_11);
		} else if (status.equals("03")) {
			holder.statusView.setBackgroundResource(R.drawable.icon_tag_05);
		} else if (status.equals("04")) {
			holder.statusView.setBackgroundResource(R.drawable.icon_tag_02);
		} else if (status.equals("05")) {
			holder.statusView.setBackgroundResource(R.drawable.icon_tag_03);
		} else if (status.equals("06")) {
			holder.statusView.setBackgroundResource(R.drawable.icon_tag_06);
		} else if (status.equals("07")) {
			holder.statusView.setBackgroundResource(R.drawable.icon_tag_15);
		}
		// The amount is shown as received after the ¥ sign, for example "120.50" becomes
		// "¥120.50"; no number formatting is applied.
		holder.totalCostView.setText("¥" + totalCost);
		return convertView;
	}
}
