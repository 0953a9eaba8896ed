/*
 * Closes the picture-source popup, dismissing the window and clearing its layout animation, the
 * same steps as PopupCancelClickListener.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {

    final MyWebViewActivity activity;

    PopupDismissClickListener(MyWebViewActivity myWebViewActivity) {
        this.activity = myWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.popupWindow.dismiss();
        this.activity.popupLayout.clearAnimation();
    }
}
