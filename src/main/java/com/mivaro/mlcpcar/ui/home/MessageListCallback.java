/*
 * Applies the message-category query reply to MessageFragment. On any reply it stops the list's
 * refresh and load-more indicators and hides the loading, refresh-button and empty views. A
 * SUCCESS status saves the timestamp, sums the unread counts of type "0" categories into the
 * MainActivity badge, refills the shared messages list and shows the empty view when nothing came
 * back. Other statuses either clear the list and show the empty view or show a toast. Parse errors
 * and network failures show a network warning, and outside refresh mode they also reveal the
 * refresh button. An invalid session logs the user out.
 */
package com.mivaro.mlcpcar.ui.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.message.MessageEntity;
import com.mivaro.mlcpcar.entity.message.MessageResult;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.ui.MainActivity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.util.constants.ErrorMessages;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

final class MessageListCallback extends AjaxCallBack {
	final MessageFragment fragment;
	/**
	 * Distinguishes pull or resume reloads from first loads; only first loads fall back to the
	 * refresh button on errors.
	 */
	private final Boolean isRefresh;
	MessageListCallback(MessageFragment fragment, Boolean isRefresh) { this.fragment=fragment; this.isRefresh=isRefresh; }
	public final void onSuccess(Object content) {
		String response = (String)content;
		super.onSuccess(response);
		Activity curActivity = fragment.getActivity();
		if(curActivity != null) {
			// Indicators and status views are reset before parsing, so each branch below only
			// turns on the view it needs.
			fragment.listView.stopRefresh();
			fragment.listView.onLoadMoreComplete();
			fragment.loadingView.setVisibility(View.GONE);
			fragment.refreshButton.setVisibility(View.GONE);
			fragment.emptyView.setVisibility(View.GONE);
			try {
				List<MessageEntity> list = null;
				MessageResult result = (MessageResult) JsonParser.parse(response, MessageResult.class);
				if(result != null) {
					String status = result.getResult();
					if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("SUCCESS")) {
						// The timestamp is saved under the query URL as key and copied to the
						// fragment for later delete requests.
						AppUtil.saveString(Constant.messageTypeQueryUrl, result.getTimestamp());
						fragment.lastTime = result.getTimestamp();
						list = result.getBody();
						// Running total across all type "0" entries; the badge is rewritten after
						// each one, so its final state reflects the full sum.
						int tempUnReadNum = 0;
						if(list != null) for(MessageEntity messageEntity : list) {
							if("0".equals(messageEntity.getType())) {
								String unReadNum = messageEntity.getUnReadNum();
								// Empty values and the literal text "null" are skipped; any other
								// non-numeric text makes parseInt throw, which ends in the
								// network-warning branch.
								if(!TextUtils.isEmpty(unReadNum) && !unReadNum.equals("null")) {
									tempUnReadNum += Integer.parseInt(unReadNum);
								}
								if(tempUnReadNum > 0) {
									if(MainActivity.messageCountView != null) {
										String strUnReadNum = String.valueOf(tempUnReadNum);
										// Totals above 99 are capped in the text: counts of 40 and
										// 70 give 110, shown as "99+".
										if(tempUnReadNum > 99) {
											strUnReadNum = "99+";
										}
										MainActivity.messageCountView.setVisibility(View.VISIBLE);
										MainActivity.messageCountView.setText(strUnReadNum);
									}
								}
								else {
									if(MainActivity.messageCountView != null) { 
										// With a zero total the badge is hidden and its text set
										// to "0".
										MainActivity.messageCountView.setVisibility(View.GONE); 
										MainActivity.messageCountView.setText(String.valueOf(tempUnReadNum));
									}
								}
							}
						}
						
						// The existing list object is cleared and refilled rather than replaced,
						// because it is the one handed to the adapter.
						if(fragment.messages != null && !fragment.messages.isEmpty()) {
							fragment.messages.clear();
						}
						if(list != null && !list.isEmpty()) {
							fragment.messages.addAll(list);
						}
						if(fragment.messages.isEmpty()) {
							fragment.emptyView.setVisibility(View.VISIBLE);
						}
					}
					else {
						String errorMessage = ErrorMessages.getErrorMessage(status);
						// The sentinel text "-888888" clears the list and shows the empty view
						// instead of a toast.
						if(errorMessage.equals("-888888")) {
							if(fragment.messages != null && !fragment.messages.isEmpty()) {
								fragment.messages.clear();
							}
							fragment.emptyView.setVisibility(View.VISIBLE);
						}
						else {
							fragment.showToast(errorMessage);
						}
					}
					// The adapter is told to redraw on both the success and error paths whenever a
					// result was parsed.
					fragment.adapter.notifyDataSetChanged();
				}
			} 
			catch(Exception exception) {
				// In refresh mode the current list stays on screen and only the toast appears.
				if(!isRefresh) {
					fragment.loadingView.setVisibility(View.GONE);
					fragment.refreshButton.setVisibility(View.VISIBLE); 
					fragment.emptyView.setVisibility(View.GONE); 
				}
				try { fragment.showToast(fragment.getString(R.string.network_warn)); } catch(Exception exception2) { exception2.printStackTrace(); }
			}
		}
	}
	@Override
	public final void onFailure(Throwable t, int errorNo, String desc) {
		super.onFailure(t, errorNo, desc);
		Activity curActivity = fragment.getActivity();
		if(curActivity != null) {
			fragment.listView.stopRefresh();
			fragment.listView.onLoadMoreComplete();
			// An invalid session ends in logout with no toast.
			if(errorNo == AjaxCallBack.SESSION_INVALID) { fragment.logout(); }
			else {
				if(!isRefresh) { 
					fragment.loadingView.setVisibility(View.GONE);
					fragment.refreshButton.setVisibility(View.VISIBLE); 
				}
				// The empty view is hidden on every other failure, whatever the mode.
				fragment.emptyView.setVisibility(View.GONE);
				try { fragment.showToast(fragment.getString(R.string.network_warn)); } catch(Exception exception) { exception.printStackTrace(); }
			}
		}
	}
}
