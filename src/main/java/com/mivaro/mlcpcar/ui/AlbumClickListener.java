/*
 * Sends every click on its view to the album activity's upload method, whatever the view.
 */
package com.mivaro.mlcpcar.ui;

import android.view.View;

final class AlbumClickListener implements View.OnClickListener {

	final AlbumActivity albumActivity;
	
	AlbumClickListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}
	
	@Override
	public final void onClick(View view) {
		albumActivity.upload();
		return;
	}

}
