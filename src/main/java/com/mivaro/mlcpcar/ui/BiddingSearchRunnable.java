package com.mivaro.mlcpcar.ui;

/**
 * 
 * @ClassName: BiddingSearchRunnable
 * @Description: 后台保存搜索条件
 */
final class BiddingSearchRunnable implements Runnable
{
	final BiddingSupplyClickListener	outer;

	/**
	 * 
	 * <p>
	 * BiddingSearchRunnable
	 * </p>
	 * <p>
	 * 构造方法
	 * </p>
	 * 
	 * @param outer
	 */
	BiddingSearchRunnable(BiddingSupplyClickListener outer)
	{
		super();
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		// Reads the fields when the thread runs, not when it was created, so a later search could
		// change them before this reads them.
		BiddingSupplyActivity.saveSearchHistory(this.outer.activity.startCode, this.outer.activity.startName, this.outer.activity.endCode, this.outer.activity.endName);
	}
}
