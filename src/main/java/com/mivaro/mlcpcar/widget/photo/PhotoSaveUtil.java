/*
 * Saves a bitmap under the public DCIM directory through BitmapFileUtils, and turns an empty
 * returned path into null.
 */
package com.mivaro.mlcpcar.widget.photo;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.mlcpcar.util.BitmapFileUtils;

import java.io.File;

/**
 * 把拍下的照片存进相册目录
 */
public final class PhotoSaveUtil {

	/**
	 * 存为相册目录下的name.PNG，失败时返回null
	 */
	public static File saveBitmap(Bitmap bitmap, String name) {
		String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator;
		String path = BitmapFileUtils.saveBitmap(bitmap, dir, name);
		return TextUtils.isEmpty(path) ? null : new File(path);
	}
}
