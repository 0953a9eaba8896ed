/*
 * Starts UpdateApkService with the download URL in the url extra when the upgrade button of the
 * optional update dialog is tapped, using the owning callback's LoginActivity as the context.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Intent;
import android.view.View;

import com.mivaro.mlcpcar.service.UpdateApkService;

final class UpdateDownloadListener implements View.OnClickListener {

	final UpdateCheckCallback owner;
	private final String downloadUrl;

	UpdateDownloadListener(UpdateCheckCallback owner, String downloadUrl) {
		this.owner = owner;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("url", downloadUrl);
		intent.setClass(owner.activity, UpdateApkService.class);
		owner.activity.startService(intent);
	}
}
