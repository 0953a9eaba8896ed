/*
 * A dialog with a title, a message and up to three button slots from R.layout.dialog_custom, sized
 * to 80% of the display width. The layout is set in onCreate, which runs on the first show. So
 * setTitle, setMessage, the button setters and adjustButtonWidths only find their views after
 * show. A button setter makes its slot visible and wraps its listener so a click also dismisses
 * the dialog. adjustButtonWidths then gives a fixed width to a slot that is the only one visible.
 */
package com.mivaro.mlcpcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;

/**
 * 自定义 的dialog
 *
 */
public final class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * 空方法
     */
    public static void resetDefaults() {

    }

    public final void adjustButtonWidths(Context context) {
        // Reads the visibility of all three slots. When two or more are visible, none of their
        // layout params change here.
        final boolean first = findViewById(R.id.layout_button1).getVisibility() == View.VISIBLE;
        final boolean second = findViewById(R.id.layout_button2).getVisibility() == View.VISIBLE;
        final boolean third = findViewById(R.id.layout_button3).getVisibility() == View.VISIBLE;

        // Exactly one visible slot gets DisplayUtil's button width and a wrap-content height. For
        // example, with only slot 2 visible, only slot 2's params are replaced.
        if (first && !(second || third))
            findViewById(R.id.layout_button1).setLayoutParams(new LinearLayout.LayoutParams(com.mivaro.mlcpcar.util.DisplayUtil.getButtonWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT));
        if (second && !(first || third))
            findViewById(R.id.layout_button2).setLayoutParams(new LinearLayout.LayoutParams(com.mivaro.mlcpcar.util.DisplayUtil.getButtonWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT));
        if (third && !(first || second))
            findViewById(R.id.layout_button3).setLayoutParams(new LinearLayout.LayoutParams(com.mivaro.mlcpcar.util.DisplayUtil.getButtonWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置信息
     *
     * @param text
     */
    public final void setMessage(CharSequence text) {
        ((TextView) findViewById(R.id.message)).setText(text);
    }

    /**
     * 设置第一个按钮
     *
     * @param text
     * @param listener
     */
    public final void setButton1(CharSequence text, View.OnClickListener listener) {
        // A null listener leaves the slot and button as the layout defines them, even when text is
        // given.
        if (listener == null) return;
        final Button button = (Button) findViewById(R.id.button1);
        View layout = findViewById(R.id.layout_button1);
        layout.setVisibility(View.VISIBLE);

        button.setSingleLine(true);
        button.setText(text);
        // The wrapper runs the caller's listener first and then dismisses this dialog.
        button.setOnClickListener(new ButtonClickWrapper(this, listener));
    }

    public final void setCancelableFlag(boolean cancelable) {
        this.setCancelable(cancelable);
    }

    /**
     * 设置第二个按钮
     *
     * @param text
     * @param listener
     */
    public final void setButton2(CharSequence text, View.OnClickListener listener) {
        // Same rules as setButton1. A null listener changes nothing, and SecondButtonClickWrapper
        // dismisses the dialog after the listener runs.
        if (listener == null) return;
        final Button button = (Button) findViewById(R.id.button2);
        final View layout = findViewById(R.id.layout_button2);
        layout.setVisibility(View.VISIBLE);

        button.setSingleLine(true);
        button.setText(text);
        button.setOnClickListener(new SecondButtonClickWrapper(this, listener));
    }


    /**
     * 初始化布局
     *
     * @param savedInstanceState
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only from here on. Every setter above calls findViewById and needs this to
        // have run first.
        this.setContentView(R.layout.dialog_custom);

        // 设置弹窗自动调整自身大小
        final Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // For example, a 1080 px wide display gives an 864 px dialog width. The int cast drops any
        // fraction.
        lp.width = (int) (display.getWidth() * 0.8); // 宽度
        this.getWindow().setAttributes(lp);
        // 设置点击空白出不消失对话框
        this.setCanceledOnTouchOutside(false);
    }


    /**
     * 设置title内容
     *
     * @param text
     */
    @Override
    public final void setTitle(CharSequence text) {
        ((TextView) findViewById(R.id.alertTitle)).setText(text);
    }
}
