/*
 * Marks a long press on a notice so NoticeItemClickListener ignores the click that follows;
 * returning false leaves the press unconsumed.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;
import android.widget.AdapterView;

final class NoticeItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final NoticeActivity noticeActivity;
	
	NoticeItemLongClickListener(NoticeActivity noticeActivity) {
		this.noticeActivity = noticeActivity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		noticeActivity.longPressed = true;
		return false;
	}

}
