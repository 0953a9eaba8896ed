/*
 * Handles the server reply to a message-category delete request posted by
 * DeleteMessageClickListener, updating the owning MessageFragment. On success it stores the new
 * timestamp, clears the status views, cancels the system notification tagged with the fragment's
 * categoryCode and reloads the category list. Any other status is turned into an error text, which
 * either reveals the empty view or appears as a toast. Network failures log the description and
 * either log the user out or show a network warning.
 */
package com.mivaro.mlcpcar.ui.home;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.message.ResultEntity;
import com.mivaro.mlcpcar.json.JsonParser;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.LogUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.util.constants.ErrorMessages;

import net.tsz.afinal.http.AjaxCallBack;

final class DeleteMessageCallback extends AjaxCallBack {
	final MessageFragment fragment;
	DeleteMessageCallback(MessageFragment fragment) { this.fragment=fragment; }
	/**
	 * All UI work is skipped when the fragment is no longer attached to an activity, since the
	 * reply can arrive after the user has left.
	 */
	public final void onSuccess(Object content) {
		String response = (String)content;
		super.onSuccess(response);
		Activity activity = fragment.getActivity();
		if(activity != null) {
			fragment.dismissLoading();
			try { 
				ResultEntity result = (ResultEntity) JsonParser.parse(response, ResultEntity.class);
				if(result != null) {
					String status = result.getResult();
					// The status match ignores case, and an empty or null status falls through to
					// the error branch.
					if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("SUCCESS")) {
						// The timestamp is saved under the delete URL as key, and also kept in the
						// fragment so that the next delete request carries it as lastTime.
						AppUtil.saveString(Constant.messageUpdateUrl, result.getTimestamp());
						fragment.lastTime = result.getTimestamp();
						fragment.loadingView.setVisibility(View.GONE);
						fragment.refreshButton.setVisibility(View.GONE);
						fragment.emptyView.setVisibility(View.GONE);

						NotificationManager notificationManager = (NotificationManager) fragment.activity.getSystemService(Context.NOTIFICATION_SERVICE);
						// The notification is cancelled by tag and id 0, so the tag must match the
						// categoryCode recorded by the long-click handler for the removed entry.
						notificationManager.cancel(fragment.categoryCode, 0);
						fragment.requestMessages(false);
					}
					else {
						String errorMessage = ErrorMessages.getErrorMessage(status);
						// The sentinel text "-888888" is not shown to the user; it only switches
						// the screen to the empty view.
						if(errorMessage.equals("-888888")) {
							fragment.emptyView.setVisibility(View.VISIBLE);
						}
						else {
							fragment.showToast(errorMessage);
						}
					}
				}
			}
			catch(Exception exception) { exception.printStackTrace(); }
		}
	}
	@Override
	public final void onFailure(Throwable t, int errorNo, String desc) {
		super.onFailure(t, errorNo, desc);
		Activity activity = fragment.getActivity();
		if(activity != null) {
			fragment.dismissLoading();
			LogUtil.debug(fragment.tag, desc);
			// An invalid session ends in logout instead of a toast.
			if(errorNo == AjaxCallBack.SESSION_INVALID) { fragment.logout(); }
			else {
				try { fragment.showToast(fragment.getString(R.string.network_warn)); } catch(Exception exception) { exception.printStackTrace(); }
			}
		}
	}
}
