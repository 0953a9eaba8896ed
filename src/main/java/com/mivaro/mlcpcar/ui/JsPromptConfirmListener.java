/*
 * Confirms the pending JavaScript prompt result when its view is clicked, so the page's prompt
 * call returns and the page can go on.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;
import android.webkit.JsPromptResult;

final class JsPromptConfirmListener implements View.OnClickListener {

	private final JsPromptResult result;
	
	final MyWebChromeClient owner;
	
	JsPromptConfirmListener(MyWebChromeClient myWebChromeClient,
			JsPromptResult result) {
		this.owner = myWebChromeClient;
		this.result = result;
	}
	
	@Override
	public final void onClick(View view) {
		result.confirm();
		return;
	}

}
