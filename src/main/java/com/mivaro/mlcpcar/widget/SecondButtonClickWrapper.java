/*
 * Wraps the second dialog button's listener so that a click runs that listener and then dismisses
 * the dialog.
 */
package com.mivaro.mlcpcar.widget;

import android.view.View;

final class SecondButtonClickWrapper implements View.OnClickListener {
  private final View.OnClickListener listener;
  final CustomDialog dialog;

  SecondButtonClickWrapper(CustomDialog customDialog, View.OnClickListener listener) {
    this.dialog = customDialog;
    this.listener = listener;
  }

  public final void onClick(View v) {
    // The listener runs before dismiss. If it throws, the dialog stays open.
    listener.onClick(v);
    dialog.dismiss();
  }
}
