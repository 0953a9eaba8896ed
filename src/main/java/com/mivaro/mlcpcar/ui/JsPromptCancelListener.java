/*
 * Button listener for the cancel choice of a JavaScript prompt dialog; a click cancels the held
 * JsPromptResult, so the page's prompt() receives null.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener implements View.OnClickListener {
    final MyWebChromeClient owner;
    private final JsPromptResult result;

    JsPromptCancelListener(MyWebChromeClient myWebChromeClient, JsPromptResult jsPromptResult) {
        this.owner = myWebChromeClient;
        this.result = jsPromptResult;
    }

    @Override
    public final void onClick(View view) {
        this.result.cancel();
    }
}
