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
  public static void showAlertDialog(Context context, String title, String message, String button1, View.OnClickListener b1, Boolean cancelable) {
    // Only the second slot gets a label and listener. The first is passed null, so it stays
    // hidden.
    buildDialog(context, title, message, null, button1, cancelable, null, b1);
  }

  /**
   * 2个按钮dialog
   */
  public static void showDialog(Context mContext, String title, String mes, String button1, String button2, Boolean cancelable, View.OnClickListener b1, View.OnClickListener b2) {
    buildDialog(mContext, title, mes, button1, button2, cancelable, b1, b2);
  }

  private static void buildDialog(Context context, CharSequence title, CharSequence message, CharSequence button1, CharSequence button2, boolean cancelable, View.OnClickListener b1, View.OnClickListener b2) {
    final CustomDialog d=new CustomDialog(context);
    // show() must come first: onCreate sets the content view, and the setters below look up views
    // in it.
    d.show();
    d.setTitle(title);
    d.setMessage(message);
    d.setButton1(button1, b1);
    d.setButton2(button2, b2);
    CustomDialog.resetDefaults();
    // Widths are adjusted after both buttons are set, so visibility is final.
    d.adjustButtonWidths(context);
    d.setCancelableFlag(cancelable);
  }

}
