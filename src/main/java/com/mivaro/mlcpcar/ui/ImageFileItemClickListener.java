/*
 * Opens AlbumActivity when an item is tapped, passing the activity's maximum count, upload URL and
 * the tapped position in a Bundle.
 */
package com.mivaro.mlcpcar.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ImageFileItemClickListener implements AdapterView.OnItemClickListener {

	final ImageFileActivity activity;

	ImageFileItemClickListener(ImageFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Bundle bundle = new Bundle();
		// The keys max_num, upload_url and index must match the keys AlbumActivity reads.
		bundle.putInt("max_num", activity.maxNum);
		bundle.putString("upload_url", activity.uploadUrl);
		bundle.putInt("index", position);
		activity.openActivity(AlbumActivity.class, bundle);
	}
}
