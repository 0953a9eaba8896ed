package com.mivaro.mlcpcar.ui;

/**
 * Saves the search's codes and names as order-search history off the UI thread.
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
