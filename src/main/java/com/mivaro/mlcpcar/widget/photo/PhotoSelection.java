package com.mivaro.mlcpcar.widget.photo;

import java.util.ArrayList;

/**
 * 相册选图各页面共用的图片列表
 */
public final class PhotoSelection {

	/** 已选中的图片 */
	public static ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();

	/** 当前相册（文件夹）里的图片 */
	public static ArrayList<ImageItem> albumImages = new ArrayList<ImageItem>();
}
