package com.mivaro.mlcpcar.ui.home;

import com.mivaro.mlcpcar.widget.RefreshListener;

// Reloads the order list when the list is pulled down.
final class OrderPullRefreshListener implements RefreshListener {
	/**
	 * The fragment is held so every pull reuses its request and list state.
	 */
	final OrderFragment fragment;

	OrderPullRefreshListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		// Page 1 again, replacing the list; a failure keeps the list without the retry button.
		fragment.requestOrders(false, true);
	}
}
