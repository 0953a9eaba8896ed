/*
 * Handles taps and checkbox toggles on album thumbnails for AlbumActivity. It reads the activity's
 * limits, updates the shared PhotoSelection.selectedImages list and refreshes the send button's
 * count label.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.CheckableItemListener;
import com.mivaro.mlcpcar.widget.photo.PhotoSelection;

final class AlbumSelectListener implements
		CheckableItemListener {
	final AlbumActivity albumActivity;

	AlbumSelectListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	// 点击图片
	@Override
	public final void onItemSelected(int position) {
		// 从点击的位置打开图片浏览
		Bundle bundle = new Bundle();
		// Opens GalleryActivity at the tapped index in non-preview mode, passing the album's
		// selection limit and upload URL. The result comes back to AlbumActivity under request
		// code 4352.
		bundle.putBoolean("isPreview", false);
		bundle.putInt("position", position);
		bundle.putInt("max_num", this.albumActivity.maxNum);
		bundle.putString("upload_url", this.albumActivity.uploadUrl);
		Intent intent = new Intent(this.albumActivity.context,
				GalleryActivity.class);
		intent.putExtras(bundle);
		this.albumActivity.startActivityForResult(intent,
				4352);
	}

	/**
	 * 选中监听事件
	 * 
	 * @param ckb
	 * @param position
	 * @param isChecked
	 */
	@Override
	public final void onItemChecked(CheckBox ckb, int position, boolean isChecked) {
		if (isChecked) {
			// 当前状态为选中，初始状态未选中——>选中
			if (PhotoSelection.selectedImages.size() >= this.albumActivity.maxNum) {
				ckb.setChecked(false);
				if (!AlbumActivity.removeSelectedImage(this.albumActivity,
						PhotoSelection.albumImages.get(position))) {
					String msg = this.albumActivity.getString(R.string.only_choose_num, this.albumActivity.maxNum);
					this.albumActivity.showToast(msg);
				}
				return;
			} else {
				ckb.setChecked(isChecked);
				PhotoSelection.selectedImages
						.add(PhotoSelection.albumImages.get(position));
				// The label puts the count ahead of the send text, so three selected images give
				// "(3)" followed by the send string.
				this.albumActivity.sendButton.setText("("
						+ PhotoSelection.selectedImages.size() + ")"
						+ this.albumActivity.getString(R.string.album_send));
			}
		} else {
			PhotoSelection.selectedImages.remove(PhotoSelection.albumImages
					.get(position));
			this.albumActivity.sendButton
					.setText(this.albumActivity.getString(R.string.album_send));
		}
		ckb.setChecked(isChecked);
		this.albumActivity.refreshSendButton();
	}
}
