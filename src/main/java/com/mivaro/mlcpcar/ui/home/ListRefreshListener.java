/*
 * Pull-to-refresh hook for the message list, which reloads categories in refresh mode.
 */
package com.mivaro.mlcpcar.ui.home;

final class ListRefreshListener implements com.mivaro.mlcpcar.widget.RefreshListener
{
	final MessageFragment fragment;
	ListRefreshListener(MessageFragment fragment) { this.fragment=fragment; }
	/**
	 * Passing true means that a failed reload does not swap the list for the refresh button.
	 */
	public final void onRefresh() { fragment.requestMessages(true); }
}
