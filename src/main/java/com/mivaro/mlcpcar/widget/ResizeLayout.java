/*
 * Passes height changes of this layout to the listener, with the new height first and the old
 * height second.
 */
package com.mivaro.mlcpcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 高度变化时（如软键盘弹出、收起）通知监听者
 */
public class ResizeLayout extends LinearLayout {

	/**
	 * May be null; size changes are then ignored.
	 */
	private SlideListener resizeListener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(SlideListener listener) {
		this.resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 首次布局（oldh为0）不算变化；新高度小于旧高度即键盘弹出
		if (resizeListener != null && oldh != 0 && h != oldh) {
			resizeListener.onSlide(h, oldh);
		}
	}
}
