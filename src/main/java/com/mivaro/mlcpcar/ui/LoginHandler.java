/*
 * Main-thread handler for the login screen. A message with what 1 and arg1 other than 1 posts a
 * LoginFocusRestorer onto the scroll view. Every message then reaches the base Handler.
 */
package com.mivaro.mlcpcar.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint({"HandlerLeak"})
final class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.arg1 != 1) {
                    this.activity.scrollView.post(new LoginFocusRestorer(this));
                    break;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
