/*
 * Posted by LoginHandler onto the login scroll view. It scrolls the form to the bottom, then gives
 * focus back to whichever of the three inputs held it.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

final class LoginFocusRestorer implements Runnable {
    final LoginHandler handler;

    LoginFocusRestorer(LoginHandler loginHandler) {
        this.handler = loginHandler;
    }

    @Override
    public final void run() {
        // Focus is read before fullScroll, because fullScroll with FOCUS_DOWN can move focus to
        // another view and the field being edited would be lost.
        boolean userNameFocused = this.handler.activity.userNameView.isFocused();
        boolean passwordFocused = this.handler.activity.userPwdView.isFocused();
        boolean codeFocused = this.handler.activity.codeEditView.isFocused();
        this.handler.activity.scrollView.fullScroll(View.FOCUS_DOWN);
        if (userNameFocused) {
            // Each field is made focusable, also in touch mode, before requestFocus; requestFocus
            // returns false for a view that cannot take focus.
            this.handler.activity.userNameView.setFocusable(true);
            this.handler.activity.userNameView.setFocusableInTouchMode(true);
            this.handler.activity.userNameView.requestFocus();
        }
        if (passwordFocused) {
            this.handler.activity.userPwdView.setFocusable(true);
            this.handler.activity.userPwdView.setFocusableInTouchMode(true);
            this.handler.activity.userPwdView.requestFocus();
        }
        if (codeFocused) {
            this.handler.activity.codeEditView.setFocusable(true);
            this.handler.activity.codeEditView.setFocusableInTouchMode(true);
            this.handler.activity.codeEditView.requestFocus();
        }
    }
}
