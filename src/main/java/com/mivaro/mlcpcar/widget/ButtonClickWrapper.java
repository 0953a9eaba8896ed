/*
 * Wraps the first dialog button's listener so that a click runs that listener and then dismisses
 * the dialog.
 */
package com.mivaro.mlcpcar.widget;

import android.view.View;

final class ButtonClickWrapper implements View.OnClickListener {

  private final View.OnClickListener listener;
  final CustomDialog dialog;

  ButtonClickWrapper(CustomDialog customDialog, View.OnClickListener listener) {
    this.dialog = customDialog;
    this.listener = listener;
  }

  /**
   * 响应区域的点击事件
   */
  public final void onClick(View v) {
    // The listener runs before dismiss, so it still sees the dialog showing. If the listener
    // throws, dismiss is not reached.
    listener.onClick(v);
    dialog.dismiss();
  }
}
