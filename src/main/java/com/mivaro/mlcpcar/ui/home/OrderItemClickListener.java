package com.mivaro.mlcpcar.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mlcpcar.ui.MyWebViewActivity;
import com.mivaro.mlcpcar.util.constants.Constant;

// Opens the detail page of the tapped order; the list has a header, hence the offset of one.
final class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final OrderFragment fragment;

	OrderItemClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
			// Position 0 is the header, so a position maps to orders[position - 1]; a tap on the header
			// itself would ask for index -1.
			String orderId = fragment.orders.get(position - 1).getOrderId();
			if (!TextUtils.isEmpty(orderId)) {
				final Bundle bundle = new Bundle();
				// Detail URL is the configured base followed by "orderId=" and the id.
				bundle.putString("url", new StringBuilder(String.valueOf(Constant.orderDetailUrl)).append("orderId=")
						.append(orderId).toString());
				fragment.openActivity(MyWebViewActivity.class, bundle);
			}
	}
}
