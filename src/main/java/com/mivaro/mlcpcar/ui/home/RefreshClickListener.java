/*
 * Retry handler for the message screen's refresh button and empty view; either one shows the
 * loading indicator, hides both buttons and reloads categories in first-load mode.
 */
package com.mivaro.mlcpcar.ui.home;

import android.view.View;

import com.mivaro.mlcpcar.R;

final class RefreshClickListener implements View.OnClickListener
{
	final MessageFragment fragment;
	RefreshClickListener(MessageFragment fragment) { this.fragment=fragment; }
	public final void onClick(View view)
	{
		// Both ids do the same thing; clicks on any other view are ignored.
		switch(view.getId()) { 
		// Passing false means that a failed reload brings the refresh button back for another try.
		case R.id.msg_refreshBtn: fragment.loadingView.setVisibility(View.VISIBLE); fragment.refreshButton.setVisibility(View.GONE); fragment.emptyView.setVisibility(View.GONE); fragment.requestMessages(false); break;
		case R.id.msg_notDataBtn: fragment.loadingView.setVisibility(View.VISIBLE); fragment.refreshButton.setVisibility(View.GONE); fragment.emptyView.setVisibility(View.GONE); fragment.requestMessages(false); break;
		}
	}
}
