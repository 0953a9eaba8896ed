/*
 * Helpers for finished downloads. extract replaces any existing file with the temporary one by
 * deleting, then renaming, and ignores both boolean results. fileToUri gives a file-scheme Uri for
 * a path.
 */
package com.mivaro.mlcpcar.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 下载文件处理工具类
 */
public final class ArchiveUtil {

	/**
	 * 下载完成的临时文件改为正式文件名，已有的同名文件被替换
	 * @param dir 所在目录，以分隔符结尾
	 */
	public static void extract(String dir, String tempName, String fileName) {
		File target = new File(dir + fileName);
		target.delete();
		new File(dir + tempName).renameTo(target);
	}

	public static Uri fileToUri(Context context, File file) {
		return Uri.fromFile(file);
	}
}
