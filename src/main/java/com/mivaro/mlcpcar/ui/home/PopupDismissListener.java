/*
 * Restores the activity window to full opacity when the message delete popup closes, undoing the
 * 0.7 dimming set by the long-click handler.
 */
package com.mivaro.mlcpcar.ui.home;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener
{
	final MessageFragment fragment;
	PopupDismissListener(MessageFragment fragment) { this.fragment=fragment; }
	@Override
	public final void onDismiss() {
		WindowManager.LayoutParams layoutParams = fragment.activity.getWindow().getAttributes();
		// 1.0 is full opacity, matching the window before the popup dimmed it.
		layoutParams.alpha = 1.0f;
		fragment.activity.getWindow().setAttributes(layoutParams);
	}
}
