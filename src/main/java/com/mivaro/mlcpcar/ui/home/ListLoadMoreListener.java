package com.mivaro.mlcpcar.ui.home;

final class ListLoadMoreListener implements com.mivaro.mlcpcar.widget.LoadMoreListener
{
	final MessageFragment fragment;
	ListLoadMoreListener(MessageFragment fragmentx) { this.fragment=fragmentx; }
	public final void onLoadMore() { }
}
