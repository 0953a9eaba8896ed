/*
 * Opens a screen for a tapped message-list row. Row 0 does nothing, row 1 opens the notice screen,
 * and any later row opens PromotionActivity for the matching category, passing its name, code and
 * the fragment's last timestamp, and waits for a result.
 */
package com.mivaro.mlcpcar.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.entity.message.MessageEntity;
import com.mivaro.mlcpcar.ui.NoticeActivity;
import com.mivaro.mlcpcar.ui.PromotionActivity;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageFragment fragment;
	MessageItemClickListener(MessageFragment fragment) { this.fragment = fragment; }
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
		// Rows are offset by one from messages: position 2 reads messages.get(1), position 3 reads
		// messages.get(2).
		switch(position) {
		case 0:
			break;
		case 1:
			fragment.openActivity(NoticeActivity.class);
			break;
		default:
			Bundle bundle = new Bundle();
			MessageEntity messageEntity = fragment.messages.get(position - 1);
			String categoryName = messageEntity.getCategoryName();
			String categoryCode = messageEntity.getCategoryCode();
			bundle.putString("title", categoryName);
			bundle.putString("timestamp", fragment.lastTime);
			bundle.putString("categoryCode", categoryCode);
			Intent intent = new Intent(fragment.getActivity(), PromotionActivity.class);
			if(bundle != null) {
				intent.putExtras(bundle);
			}
			// Request code 4352 is the value MessageFragment.onActivityResult checks before
			// reloading.
			fragment.startActivityForResult(intent, 4352); 
			// The slide animation is applied right after starting the activity so that it replaces
			// the default transition.
			fragment.getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			break;
		}
	}
}
