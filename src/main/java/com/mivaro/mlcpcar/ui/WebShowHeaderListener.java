/*
 * Bridge callback for a page asking to show the header; it always passes true to notifyHandler,
 * with no error-layout check.
 */
package com.mivaro.mlcpcar.ui;

import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.ShowHeaderListener;

final class WebShowHeaderListener implements ShowHeaderListener {
    final MyWebViewActivity activity;

    WebShowHeaderListener(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void showHeader() {
        this.activity.notifyHandler(true);
    }
}
