/*
 * Scrolls the activity's goods list back to its first row when run.
 */
package com.mivaro.mlcpcar.ui;

final class GoodsScrollToTopTask implements Runnable {

	final GoodsActivity activity;

	GoodsScrollToTopTask(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.listView.setSelection(0);
	}
}
