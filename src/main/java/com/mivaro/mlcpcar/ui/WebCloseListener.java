/*
 * Handles the page's close request. If noteId is empty, null or the text "null", the activity just
 * finishes with its animation. Otherwise it finishes with result code 285212673 and puts the
 * noteId in the result Bundle.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.CloseWindowtListener;

final class WebCloseListener implements CloseWindowtListener {

    final MyWebViewActivity activity;

    WebCloseListener(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void closeWindow() {
        if (TextUtils.isEmpty(this.activity.noteId) || this.activity.noteId.equals("null")) {
            this.activity.finishWithAnimation();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("noteId", this.activity.noteId);
        this.activity.finishWithResult(bundle, 285212673);
    }
}
