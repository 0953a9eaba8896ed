/*
 * Plain holder filled by AlbumManager; count grows by one as each image is appended to imageList.
 */
package com.mivaro.mlcpcar.widget.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册（图片所在的文件夹）
 */
public class ImageFolder {

	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
