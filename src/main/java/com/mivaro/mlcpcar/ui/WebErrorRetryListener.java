/*
 * Reloads the web view when the error layout is tapped; clicks on any other view are ignored.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

import com.mivaro.mlcpcar.R;

final class WebErrorRetryListener implements View.OnClickListener {

	final MyWebViewActivity webViewActivity;
	
	WebErrorRetryListener(MyWebViewActivity myWebViewActivity) {
		this.webViewActivity = myWebViewActivity;
	}
	
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_web_error:
			webViewActivity.reloadWebView();
			break;
		}
	}

}
