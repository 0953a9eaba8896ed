/*
 * A progress dialog whose content comes from R.layout.customprogressdialog. It is centered, sized
 * to 80% of the display width, and shows a message or a default loading text. The message must be
 * set before the first show, because onCreate is the only place it is copied into the view.
 */
package com.mivaro.mlcpcar.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;

public final class LoadingDialog extends Dialog {
    private String message;
    private TextView messageView;
    private Context context = null;

    /**
     * The context must be an Activity, because onCreate casts it.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    /**
     * 弹窗内容
     *
     * @param message
     */
    public final void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = null;
        // When the activity has a parent activity, the parent's inflater is used. Otherwise the
        // activity's own is used.
        final Activity parent = ((Activity) context).getParent();

        if (parent != null) {
            inflater = LayoutInflater.from(parent);
        } else {
            inflater = LayoutInflater.from(context);
        }

        final View v = inflater.inflate(R.layout.customprogressdialog, null);
        this.setContentView(v);
        // Gravity is changed on the window's own attribute object, which the setAttributes call
        // below applies along with the width.
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        // 设置弹窗自动调整自身大小
        final Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8); // 宽度
        this.getWindow().setAttributes(lp);
        // 设置点击空白出不消失对话框
        this.setCanceledOnTouchOutside(false);

        messageView = (TextView) this.findViewById(R.id.id_tv_loadingmsg);

        // If the layout lacks this view, no text is set. A null, empty or literal "null" message
        // falls back to the default loading text.
        if (messageView != null) {
            if (message == null || message.equals("") || message.equals("null")) {
                messageView.setText("正在加载...");
            } else {
                messageView.setText(message);
            }
        }
    }
}
