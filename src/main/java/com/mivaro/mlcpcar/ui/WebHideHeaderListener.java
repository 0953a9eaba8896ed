/*
 * Bridge callback for a page asking to hide the header. It passes false to the activity's
 * notifyHandler. A null error layout counts as not visible, so the header is hidden then too.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.HideHeaderListener;

final class WebHideHeaderListener implements HideHeaderListener {

    final MyWebViewActivity activity;

    WebHideHeaderListener(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void hideHeader() {
        // The header stays visible while the error layout is shown
        if (this.activity.errorLayout == null || this.activity.errorLayout.getVisibility() != View.VISIBLE) {
            this.activity.notifyHandler(false);
        } else {
            this.activity.notifyHandler(true);
        }
    }
}
