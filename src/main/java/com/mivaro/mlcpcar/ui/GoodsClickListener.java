/*
 * Dispatches GoodsActivity clicks by view id; any id other than the three handled is ignored.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

import com.mivaro.mlcpcar.R;

final class GoodsClickListener implements View.OnClickListener {
    final GoodsActivity activity;

    GoodsClickListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_refreshBtn:
            case R.id.order_notDataBtn:
                // Both the refresh and no-data buttons show the loader, hide both buttons and
                // reload orders with neither the load-more flag nor the refresh flag set.
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.refreshButton.setVisibility(View.GONE);
                activity.noDataButton.setVisibility(View.GONE);
                activity.loadOrders(false, false);
                break;

            case R.id.iv_float:
                activity.postListTask();
                break;
        }
    }
}
