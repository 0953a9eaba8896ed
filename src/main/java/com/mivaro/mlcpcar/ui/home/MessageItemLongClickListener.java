/*
 * Opens a small delete popup beside a long-pressed message row and dims the window behind it. Rows
 * whose type is "1" get no popup. For other rows it records the category in the fragment, shows a
 * focusable popup just inside the row's right edge, sets window alpha to 0.7 and attaches
 * PopupDismissListener to restore it and DeleteMessageClickListener to delete on tap. The popup is
 * stored in the fragment, so the delete handler can check and dismiss it.
 */
package com.mivaro.mlcpcar.ui.home;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.graphics.drawable.ColorDrawable;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.message.MessageEntity;
import com.mivaro.mlcpcar.util.ViewLocationUtils;

final class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MessageFragment fragment;
	MessageItemLongClickListener(MessageFragment fragment) { this.fragment = fragment; }
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are offset by one from messages, as in the item-click handler.
		MessageEntity msg = fragment.messages.get(position - 1);
		if(msg != null) {
			if(msg.getType() == null || !msg.getType().equalsIgnoreCase("1")) {
				// Stored so that a later delete reply knows which notification tag to cancel.
				fragment.categoryCode = msg.getCategoryCode();
				LayoutInflater inflater = LayoutInflater.from(fragment.activity);
				View popupView = inflater.inflate(R.layout.dialog_message_clear, null, false);
				fragment.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				// A background drawable is set so that touches outside the popup and the back key
				// can dismiss it.
				fragment.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
				fragment.popupWindow.setFocusable(true);
				fragment.popupWindow.setOutsideTouchable(true);
				fragment.popupWindow.setAnimationStyle(R.style.AnimRight);
				int[] viewLocation = ViewLocationUtils.getViewPositionInWindow(view, fragment.activity);
				// Measuring with unspecified specs gives the popup's own size before it is shown,
				// which the position needs.
				popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				// x is the row's left plus its width minus the popup width minus 50, and y is the
				// row's top plus half the popup height; a row at (0, 300) 720 wide with a 200×80
				// popup gives (470, 340).
				fragment.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, viewLocation[0] + view.getWidth()-popupView.getMeasuredWidth() - 50, viewLocation[1] + popupView.getMeasuredHeight()/2);
				WindowManager.LayoutParams layoutParams = fragment.activity.getWindow().getAttributes();
				// Dimming lasts until the popup is dismissed, when PopupDismissListener sets alpha
				// back to 1.0.
				layoutParams.alpha = 0.7f;
				fragment.activity.getWindow().setAttributes(layoutParams);
				fragment.popupWindow.setOnDismissListener(new PopupDismissListener(this.fragment));
			    
				popupView.setOnClickListener(new DeleteMessageClickListener(this, msg));
			}
		} 
		// Returning true consumes the long press, so the item click is not fired afterwards.
		return true;
	}
}
