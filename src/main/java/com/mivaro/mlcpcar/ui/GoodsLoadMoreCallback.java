/*
 * Forwards the list's load-more event to GoodsActivity.loadOrders with the load-more flag set and
 * the refresh flag cleared.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.widget.LoadMoreListener;

final class GoodsLoadMoreCallback implements LoadMoreListener {
    final GoodsActivity activity;

    GoodsLoadMoreCallback(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        activity.loadOrders(true, false);
    }
}
