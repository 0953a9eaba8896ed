/*
 * Applies a list of web-page menus, received as a message from WebMenuCallback, to the web view
 * activity's title bar on this handler's looper thread. A list that EmptyUtils reports non-empty
 * sets a right-hand menu button, stores that menu's callback in the static reloadUrl and raises
 * the static needRefresh flag; otherwise the bar gets only the page title and close text. Any
 * exception is printed and logged, not thrown.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.menu.Menu;
import com.mivaro.mlcpcar.util.EmptyUtils;
import com.mivaro.mlcpcar.util.LogUtil;

import java.util.List;

final class MenuMessageHandler extends Handler {
	
	final WebMenuCallback owner;
	
	MenuMessageHandler(WebMenuCallback webMenuCallback) {
		this.owner = webMenuCallback;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// The cast is unchecked; WebMenuCallback puts a List<Menu> in obj.
			List<Menu> menus = (List<Menu>) msg.obj;
			String pageTitle = owner.webViewActivity.webView.getTitle();
			if (!EmptyUtils.isEmpty(menus)) {
				for (int i = 0; i < menus.size(); i++) {
					Menu menu = menus.get(i);
					String menuName = menu.getName();
					// Menus without a name or callback add no button; when several are valid, each
					// call replaces the previous title bar, so the last one wins, with its callback.
					if (TextUtils.isEmpty(menuName) || TextUtils.isEmpty(menu.getCallback())) continue;
					MyWebViewActivity.reloadUrl = menu.getCallback();
					owner.webViewActivity.setupTitleBar(pageTitle, owner.webViewActivity.getResources().getString(R.string.close_txt), menuName, owner.webViewActivity);
					MyWebViewActivity.needRefresh = true;
				}
			} else {
				owner.webViewActivity.setupTitleBar(pageTitle, owner.webViewActivity.getResources().getString(R.string.close_txt), owner.webViewActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error(MyWebViewActivity.TAG, e.getMessage(), e);
		}
	}

}
