/*
 * Lets the promotions retry or no-data button reload promotions. It shows the loading view and
 * hides both buttons before calling requestPromotions with both flags false.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

import com.mivaro.mlcpcar.R;

final class PromotionRetryClickListener implements View.OnClickListener {

	final PromotionActivity promotionActivity;
	
	PromotionRetryClickListener(PromotionActivity promotionActivity) {
		this.promotionActivity = promotionActivity;

	}
	
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.pro_refreshBtn:
			case R.id.pro_notDataBtn:
				promotionActivity.loadingView.setVisibility(View.VISIBLE);
				promotionActivity.refreshView.setVisibility(View.GONE);
				promotionActivity.notDataView.setVisibility(View.GONE);
				PromotionActivity.requestPromotions(promotionActivity, false, false);
				break;
		}
		return;
	}

}
