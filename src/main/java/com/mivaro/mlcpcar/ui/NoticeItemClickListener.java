/*
 * Opens the web detail page of a tapped notice, passing its link and id, unless the tap ends a
 * long press.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mlcpcar.entity.message.NoticeEntity;

final class NoticeItemClickListener implements AdapterView.OnItemClickListener {

	final NoticeActivity noticeActivity;
	
	NoticeItemClickListener(NoticeActivity noticeActivity) {
		this.noticeActivity = noticeActivity;
	}
		
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!noticeActivity.longPressed) {
			// List positions run one ahead of the notices list, so position 1 opens
			// notices.get(0). The long-press flag is cleared after every tap, whether or not a
			// page opened.
			NoticeEntity noticeEntity = noticeActivity.notices.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putString("url", noticeEntity.getLinkUrl());
			bundle.putString("noteId", noticeEntity.getId());
			noticeActivity.openNoticeDetail(MyWebViewActivity.class, bundle);
		}
		noticeActivity.longPressed = false;
		return;
	}

}
