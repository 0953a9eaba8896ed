/*
 * Load-more hook for the message list; MessageFragment keeps load-more disabled on that list.
 */
package com.mivaro.mlcpcar.ui.home;

final class ListLoadMoreListener implements com.mivaro.mlcpcar.widget.LoadMoreListener
{
	final MessageFragment fragment;
	ListLoadMoreListener(MessageFragment fragment) { this.fragment=fragment; }
	public final void onLoadMore() { }
}
