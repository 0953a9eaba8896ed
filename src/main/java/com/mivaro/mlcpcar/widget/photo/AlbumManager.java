/*
 * Lazily builds, from two MediaStore queries, a map from bucket id to ImageFolder, and hands out
 * its folders as a new list. init must run before the first getImageFolders, because both queries
 * use the stored ContentResolver. Once built, the map is reused until listBuilt is set false;
 * cacheMap must then also be cleared, or folders would gain duplicate images.
 */
package com.mivaro.mlcpcar.widget.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 从MediaStore读出手机里的图片，按相册分组
 */
public final class AlbumManager {

	private static final AlbumManager instance = new AlbumManager();

	/** 相册id到相册 */
	public HashMap<String, ImageFolder> cacheMap = new HashMap<String, ImageFolder>();
	/** cacheMap是否已建好 */
	public boolean listBuilt = false;

	private ContentResolver resolver;

	public static AlbumManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * 全部相册，未建好时先从MediaStore建
	 */
	public List<ImageFolder> getImageFolders() {
		if (!listBuilt) {
			buildFolders();
		}
		// Folder order follows HashMap iteration and is not defined.
		return new ArrayList<ImageFolder>(cacheMap.values());
	}

	private void buildFolders() {
		// 图片id到缩略图路径
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Keys are image ids, matched against the _ID of each image row below.
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}

		// Sorted newest first, so each folder's imageList is too.
		cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(1);
				ImageFolder folder = cacheMap.get(bucketId);
				if (folder == null) {
					folder = new ImageFolder();
					// The folder name comes from the first row seen for that bucket.
					folder.bucketName = cursor.getString(2);
					cacheMap.put(bucketId, folder);
				}
				// Images with no thumbnail row get a null thumbnail path.
				folder.imageList.add(new ImageItem(cursor.getString(3), thumbnails.get(cursor.getString(0))));
				folder.count++;
			}
			cursor.close();
		}
		listBuilt = true;
	}
}
