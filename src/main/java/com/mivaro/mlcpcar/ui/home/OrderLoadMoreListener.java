package com.mivaro.mlcpcar.ui.home;

// Requests the next page of orders.
final class OrderLoadMoreListener implements com.mivaro.mlcpcar.widget.LoadMoreListener {
    final OrderFragment fragment;

    OrderLoadMoreListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        // The first flag asks for the next page and appends it to the list; the second makes a
        // failure leave the list on screen without the retry button.
        this.fragment.requestOrders(true, true);
    }
}
