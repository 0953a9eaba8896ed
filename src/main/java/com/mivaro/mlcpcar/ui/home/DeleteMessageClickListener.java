/*
 * Sends a delete request for one message category when the user taps the popup that
 * MessageItemLongClickListener opens over a list item. It closes the popup, shows the loading
 * indicator and posts a JSON body to the message update URL, with DeleteMessageCallback handling
 * the reply.
 */
package com.mivaro.mlcpcar.ui.home;

import android.view.View;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.entity.message.MessageEntity;
import com.mivaro.mlcpcar.util.constants.Constant;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteMessageClickListener implements View.OnClickListener
{
	final MessageItemLongClickListener longClickListener;
	private final MessageEntity entity;
	DeleteMessageClickListener(MessageItemLongClickListener longClickListener, MessageEntity entity) { this.longClickListener=longClickListener; this.entity=entity; } 
	public final void onClick(View view) { 
		// The request is only sent while the popup is still showing, so a second tap after
		// dismissal posts nothing.
		if(longClickListener.fragment.popupWindow != null && longClickListener.fragment.popupWindow.isShowing()) {
			longClickListener.fragment.popupWindow.dismiss();
			longClickListener.fragment.showLoading();
			//发送后台删除请求
			JSONObject params = new JSONObject();
			try {
				JSONObject request = new JSONObject();
				request.put("messageTypeCode", entity.getCategoryCode());
				// The operation type "D" together with the category code and the fragment's last
				// server timestamp make up the delete request.
				request.put("operType", "D");
				request.put("lastTime", longClickListener.fragment.lastTime);
				params.put("sn_request", request);
			} catch(JSONException e) {
				e.printStackTrace();
			}
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("bizParams", params.toString());
			MyApplication.getInstance().getHttpClient().post(Constant.messageUpdateUrl, ajaxParams, new DeleteMessageCallback(longClickListener.fragment));
		}
	}
}
