/*
 * Receives menu lists from the web page's JavaScript interface and passes each list to
 * MenuMessageHandler as a message. The title bar is then changed on the handler's thread rather
 * than on the caller's.
 */
package com.mivaro.mlcpcar.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mlcpcar.entity.menu.Menu;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface;
import com.mivaro.mlcpcar.util.LogUtil;

import java.util.List;

final class WebMenuCallback implements CallPhoneJavaScriptInterface.MenuCallBack {
	
	final MyWebViewActivity webViewActivity;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new MenuMessageHandler(this);
	
	WebMenuCallback(MyWebViewActivity myWebViewActivity) {
		this.webViewActivity = myWebViewActivity;
	}

	@Override
	public final void toWebView(List<Menu> menuList) {
		try {
			Message message = new Message();
			message.obj = menuList;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error(MyWebViewActivity.TAG, e.getMessage(), e);
		}
	}

}
