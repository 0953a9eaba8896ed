/*
 * Converts dp to pixels by density, rounded: 10 dp at density 1.5 gives 15.
 */
package com.mivaro.mlcpcar.widget.zixing;

import android.content.Context;

/**
 * dp与像素换算
 */
public final class DensityUtils {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
