/*
 * Dispatches every click on the bidding search screen by view id: picking or clearing the
 * departure and destination cities, running a search, and wiping saved search history. A picked
 * city's code is read from its edit's tag and its name from the text; a search copies both into
 * the activity's start and end fields, saves them in the background and opens GoodsActivity.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.db.DatabaseManager;

/**
 * 
 * @ClassName: BiddingSupplyClickListener
 * @Description: 报价供应商页面的所有点击监听事件
 */
final class BiddingSupplyClickListener implements View.OnClickListener
{

	/** 声明当前上下文对象 */
	final BiddingSupplyActivity	activity;

	/**
	 * 
	 * <p>
	 * BiddingSupplyClickListener
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * 
	 * @param activity
	 */
	BiddingSupplyClickListener(BiddingSupplyActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		Bundle bundle = new Bundle();
		switch (view.getId())
		{
		// 选择出发点
		case R.id.set_out_edit:
			bundle.putBoolean("forResult", true);
			this.activity.openActivityForResult(LocationCityActivity.class, bundle, 221);
			break;
		case R.id.startDelView:
			this.activity.startDelView.setVisibility(View.GONE);
			this.activity.setOutEdit.setText("");
			// The tag is cleared as well, or a later search would still send the old city code.
			this.activity.setOutEdit.setTag(null);
			break;
		// 选择目的地
		case R.id.destination_edit:
			bundle.putBoolean("forResult", true);
			this.activity.openActivityForResult(LocationCityActivity.class, bundle, 222);
			break;
		case R.id.endDelView:
			// 清除目的地
			this.activity.endDelView.setVisibility(View.GONE);
			this.activity.destinationEdit.setText("");
			this.activity.destinationEdit.setTag(null);
			break;
		// 点击搜索
		case R.id.search_btn:
			if (this.activity.setOutEdit.getTag() != null)
			{
				this.activity.startCode = this.activity.setOutEdit.getTag().toString().trim();
			}
			else
			{
				// Without a tag the search sends an empty code, while the name still comes from
				// the text.
				this.activity.startCode = "";
			}

			if (this.activity.setOutEdit.getText() != null)
			{
				this.activity.startName = this.activity.setOutEdit.getText().toString().trim();
			}
			else
			{
				this.activity.startName = "";
			}

			if (this.activity.destinationEdit.getTag() != null)
			{
				this.activity.endCode = this.activity.destinationEdit.getTag().toString().trim();
			}
			else
			{
				this.activity.endCode = "";
			}

			if (this.activity.destinationEdit.getText() != null)
			{
				this.activity.endName = this.activity.destinationEdit.getText().toString().trim();
			}
			else
			{
				this.activity.endName = "";
			}
			// The four fields are assigned before the thread starts because BiddingSearchRunnable
			// reads them from the activity.
			new Thread(new com.mivaro.mlcpcar.ui.BiddingSearchRunnable(this)).start();
			
			bundle.putString("title", new StringBuilder(String.valueOf(this.activity.setOutEdit.getText().toString().trim())).append("—").append(this.activity.destinationEdit.getText().toString().trim()).toString());
			bundle.putBoolean("right", false);
			bundle.putString("start", this.activity.startCode);
			bundle.putString("end", this.activity.endCode);
			// Uses request code 223, the same one the history list uses when a saved search is
			// tapped.
			this.activity.openActivityForResult(GoodsActivity.class, bundle, 223);
			break;
		// 清除搜索历史
		case R.id.clear_txt:
			// Only rows whose category is "0" are deleted, and refreshHistory is called right
			// after.
			DatabaseManager.getOperator().delete("mlcp_order_history", "category=?", new String[] { "0" });
			this.activity.refreshHistory();
			break;
		default:
			break;
		}
	}
}
