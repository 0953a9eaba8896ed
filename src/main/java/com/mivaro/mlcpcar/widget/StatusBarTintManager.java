/*
 * Adds a hidden top strip, as tall as the status bar, to the window's decor view.
 * enableStatusBarTint shows the strip and pads the content view down by the same height, and
 * setStatusBarTintResource colors it.
 */
package com.mivaro.mlcpcar.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下的着色：在窗口顶部垫一块状态栏高的色块，内容区下移到色块之下
 */
public class StatusBarTintManager {

	private final View tintView;

	public StatusBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		int height = 0;
		// If the platform dimension is not found, the id is 0 and the strip height stays 0.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			height = activity.getResources().getDimensionPixelSize(id);
		}
		tintView = new View(activity);
		tintView.setVisibility(View.GONE);
		decor.addView(tintView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
	}

	public void enableStatusBarTint() {
		tintView.setVisibility(View.VISIBLE);
		tintView.getRootView().findViewById(android.R.id.content).setPadding(0, tintView.getLayoutParams().height, 0, 0);
	}

	/**
	 * 色块颜色，参数为颜色资源id
	 */
	public void setStatusBarTintResource(int colorRes) {
		tintView.setBackgroundColor(tintView.getResources().getColor(colorRes));
	}
}
