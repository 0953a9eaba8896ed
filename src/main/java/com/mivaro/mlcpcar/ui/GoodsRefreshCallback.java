package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.widget.RefreshListener;

final class GoodsRefreshCallback implements RefreshListener {
    final GoodsActivity activity;

    GoodsRefreshCallback(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh reloads page 1 with the refresh flag set and the load-more flag cleared.
        activity.loadOrders(false, true);
    }
}
