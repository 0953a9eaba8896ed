package com.mivaro.mlcpcar.ui;

import android.os.Bundle;

import com.mivaro.mlcpcar.entity.order.SearchHistoryEntity;
import com.mivaro.mlcpcar.json.IndexCallback;

/**
 * 
 * @ClassName: BiddingHistoryItemClickListener
 * @Description: 搜索历史点击回调
 */
final class BiddingHistoryItemClickListener implements IndexCallback
{

	/** 声明竞价页面 */
	final BiddingSupplyActivity	activity;

	/**
	 * 
	 * <p>
	 * BiddingHistoryItemClickListener
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * 
	 * @param activity
	 */
	BiddingHistoryItemClickListener(BiddingSupplyActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(int index)
	{
		// The index is used directly on historyEntries and must be within its range.
		SearchHistoryEntity h = this.activity.historyEntries.get(index);
		if (h != null)
		{
			Bundle bundle = new Bundle();
			// The title uses a plain hyphen, while the search button uses an em dash.
			bundle.putString("title", new StringBuilder(String.valueOf(h.getDepCityName())).append("-").append(h.getPurCityName()).toString());
			bundle.putBoolean("right", false);
			bundle.putString("start", h.getDepCityCode());
			bundle.putString("end", h.getPurCityCode());
			this.activity.openActivityForResult(GoodsActivity.class, bundle, 223);
		}
	}
}
