package com.mivaro.mlcpcar.ui;

/**
 * Passes the search's codes and names to the activity off the UI thread.
 */
final class OrderSearchRunnable implements Runnable {

	final OrderSearchClickListener owner;
	
	OrderSearchRunnable(OrderSearchClickListener orderSearchClickListener) {
		this.owner = orderSearchClickListener;
	}
	
	@Override
	public final void run() {
		OrderSearchActivity.saveHistory(owner.orderSearchActivity.startCode, owner.orderSearchActivity.startName, owner.orderSearchActivity.endCode, owner.orderSearchActivity.endName);
	}

}
