/*
 * Half the display width in pixels, truncated: 1080 gives 540, and 1081 also gives 540.
 */
package com.mivaro.mlcpcar.util;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public final class DisplayUtil {

	/**
	 * 对话框中单个按钮的宽度：屏幕宽度的一半
	 */
	public static int getButtonWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels / 2;
	}
}
