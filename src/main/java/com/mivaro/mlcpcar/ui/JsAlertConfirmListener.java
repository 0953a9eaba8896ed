/*
 * Button listener for the dialog that stands in for a page's JavaScript alert; a click confirms
 * the held JsResult so the page script can continue.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;
import android.webkit.JsResult;

final class JsAlertConfirmListener implements View.OnClickListener {
    final MyWebChromeClient owner;
    private final JsResult result;

    JsAlertConfirmListener(MyWebChromeClient myWebChromeClient, JsResult jsResult) {
        this.owner = myWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public final void onClick(View view) {
        this.result.confirm();
    }
}
