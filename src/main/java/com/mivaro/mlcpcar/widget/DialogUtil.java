/*
 * Static helpers that build and show a CustomDialog with a title, a message and one or two
 * buttons.
 */
package com.mivaro.mlcpcar.widget;

import android.content.Context;
import android.view.View;

/**
 * 常用dialog 工具类
 */
public final class DialogUtil {

  /**
   * 一个按钮提示框
   */
  public static void showAlertDialog(Context context, String title, String message, String button1, View.OnClickListener listener1, Boolean cancelable) {
    // Passing null text and a null listener for the first slot leaves that button untouched. The
    // single button therefore appears in the second slot, with the button1 string as its text.
    buildDialog(context, title, message, null, button1, cancelable, null, listener1);
  }

  /**
   * 2个按钮dialog
   */
  public static void showDialog(Context context, String title, String message, String button1, String button2, Boolean cancelable, View.OnClickListener listener1, View.OnClickListener listener2) {
    // The Boolean cancelable is unboxed when buildDialog is called, so a null value throws
    // NullPointerException.
    buildDialog(context, title, message, button1, button2, cancelable, listener1, listener2);
  }

  private static void buildDialog(Context context, CharSequence title, CharSequence message, CharSequence button1, CharSequence button2, boolean cancelable, View.OnClickListener listener1, View.OnClickListener listener2) {
    final CustomDialog dialog=new CustomDialog(context);
    // show runs onCreate, which sets the content view. The setters below look up views and need it
    // set first.
    dialog.show();
    dialog.setTitle(title);
    dialog.setMessage(message);
    dialog.setButton1(button1, listener1);
    dialog.setButton2(button2, listener2);
    CustomDialog.resetDefaults();
    // Widths are adjusted only after both button setters have made their slots visible, so it sees
    // the final visibility.
    dialog.adjustButtonWidths(context);
    dialog.setCancelableFlag(cancelable);
  }

}
