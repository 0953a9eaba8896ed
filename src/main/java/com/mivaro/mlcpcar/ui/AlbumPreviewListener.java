/*
 * Opens GalleryActivity in preview mode for the images held in PhotoSelection.selectedImages,
 * passing the album screen's image limit and upload address, and does nothing when nothing is
 * selected.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mlcpcar.widget.photo.PhotoSelection;

/**
 * 
 * @ClassName: AlbumPreviewListener
 * @Description: 预览点击
 */
final class AlbumPreviewListener implements android.view.View.OnClickListener
{
	final AlbumActivity	activity;

	/**
	 * <p>AlbumPreviewListener</p>
	 *
	 *
	 *@param activity
	 */
	AlbumPreviewListener(AlbumActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * The byte argument is unused.
	 */
	AlbumPreviewListener(AlbumActivity activity, byte ignored)
	{
		this(activity);
	}

	@Override
	public final void onClick(View v)
	{
		// Selection is a static shared list; with no images selected the click opens nothing.
		if (PhotoSelection.selectedImages.size() > 0)
		{
			Bundle bundle = new Bundle();
			bundle.putBoolean("isPreview", true);
			// Preview always starts at the first selected image.
			bundle.putInt("position", 0);
			bundle.putInt("max_num", this.activity.maxNum);
			bundle.putString("upload_url", this.activity.uploadUrl);
			Intent intent = new Intent(this.activity.context, GalleryActivity.class);
			intent.putExtras(bundle);
			this.activity.startActivityForResult(intent, 4352);
		}
	}

}
