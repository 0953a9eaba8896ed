package com.mivaro.mlcpcar.widget.banner;

import android.widget.ImageView;

import com.mivaro.mlcpcar.entity.ad.ADBody;

/**
 * 轮播图的加载与点击回调
 */
public interface ImageCycleViewListener {
	/**
	 * 把图片显示到view上，image为图片地址，或默认图的资源id（Integer）
	 */
	void displayImage(Object image, ImageView view);

	/**
	 * 点击了某张广告
	 */
	void onImageClick(ADBody body);
}
