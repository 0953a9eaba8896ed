package com.mivaro.mlcpcar.ui.home;

import android.view.View;

import com.mivaro.mlcpcar.R;

// Reloads the order list from the retry buttons and scrolls back to the top from the float button.
final class OrderRefreshClickListener implements View.OnClickListener {
	final OrderFragment fragment;

	OrderRefreshClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// One listener serves the two retry buttons and the float button, dispatching on view id;
		// any other view given this listener does nothing.
		switch (view.getId()) {
			case R.id.order_refreshBtn:
			case R.id.order_notDataBtn:
				// The loading view replaces the retry button and empty view while the reload runs;
				// the callback hides it again.
				fragment.loadingView.setVisibility(View.VISIBLE);
				fragment.refreshButton.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.GONE);
				// Neither a pull-down refresh nor a next page, so the callback clears the list
				// before adding the result.
				fragment.requestOrders(false, false);
				break;
			case R.id.iv_float:
				// Position 0 is the list header, so this returns to the very top.
				fragment.listView.setSelection(0);
				break;
			default:
				break;
		}
	}
}
