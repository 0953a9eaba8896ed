/*
 * Upgrade button of the optional-update dialog: starts UpdateApkService with the download URL and
 * leaves the app running, unlike the forced-update handler.
 */
package com.mivaro.mlcpcar.ui.home;

import android.content.Intent;
import android.view.View;

import com.mivaro.mlcpcar.service.UpdateApkService;

final class StartUpdateClickListener implements View.OnClickListener
{
	final HomeUpdateVersionCallback callback;
	private final String url;
	StartUpdateClickListener(HomeUpdateVersionCallback callback, String url) { this.callback=callback; this.url=url;  }
	public final void onClick(View view) { 
		//URL升级
		Intent intent = new Intent();
		// The service reads the download address from the "url" extra.
		intent.putExtra("url", url);
		intent.setClass(callback.fragment.activity, UpdateApkService.class);
		callback.fragment.activity.startService(intent);
	}
}
