package com.mivaro.mlcpcar.ui.home;

// Requests the next page of orders.
final class OrderLoadMoreListener implements com.mivaro.mlcpcar.widget.LoadMoreListener {
    final OrderFragment fragment;

    OrderLoadMoreListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        // Marked as load-more so that a failure leaves the loading view and retry button
        // untouched.
        this.fragment.requestOrders(false, true);
    }
}
