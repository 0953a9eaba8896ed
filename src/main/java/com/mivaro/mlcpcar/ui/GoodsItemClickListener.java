/*
 * Opens the detail web page of a tapped goods row in MyWebViewActivity.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

final class GoodsItemClickListener implements AdapterView.OnItemClickListener {
		
	final GoodsActivity activity;
	
	GoodsItemClickListener(GoodsActivity activity) {
		this.activity =activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter position is one ahead of the goods index, so row 1 reads goods[0]. A row
		// with an empty detail URL does nothing.
		String detailUrl = this.activity.goods.get(position - 1).getDetailURL();
		if (!TextUtils.isEmpty(detailUrl)) {
			Bundle bundle = new Bundle();
			bundle.putString("url", detailUrl);
			this.activity.openActivity(MyWebViewActivity.class, bundle);
		}
	}
}
