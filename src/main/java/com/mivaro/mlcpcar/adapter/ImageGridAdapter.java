/*
 * Feeds a photo picker grid in which each cell shows a thumbnail loaded through a shared
 * BitmapCache, or a placeholder drawable, plus a CheckBox that mirrors whether the item is in
 * selectedImages. Taps on the image or the box go to a CheckClickListener made for that position.
 * Bitmap loads report to a PhotoLoadCallback. Both helpers receive this adapter and reach the
 * package fields listener, images and bitmapCache through it.
 */
package com.mivaro.mlcpcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.widget.photo.BitmapCache;
import com.mivaro.mlcpcar.widget.photo.BitmapLoadListener;
import com.mivaro.mlcpcar.widget.photo.ImageItem;

import java.util.ArrayList;

/**
 * 照相GridView中图片显示的适配器,通过CheckBox的状态判断是否图片是否被选中
 * 
 */


public final class ImageGridAdapter extends BaseAdapter {
	final String logTag = getClass().getSimpleName();
	private DisplayMetrics displayMetrics;
	private Context context;
	/** 照片缓存 */
	BitmapCache bitmapCache;
	/** 图片加载接口 */
	BitmapLoadListener imageLoadListener = new PhotoLoadCallback(this);
	/** 照片集合 */
	ArrayList<ImageItem> images;
	/** 选中的照片集合 */
	private ArrayList<ImageItem> selectedImages;
	/** 选中照片的回调监听 */
	CheckableItemListener listener;

	/**
	 * The context must be an Activity, because it is cast to one to read the default display's
	 * metrics into displayMetrics.
	 */
	public ImageGridAdapter(Context context, ArrayList<ImageItem> images, ArrayList<ImageItem> selectedImages) {
		this.context = context;
		bitmapCache = new BitmapCache();
		this.images = images;
		this.selectedImages = selectedImages;
		displayMetrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}

	/**
	 * 设置照片选中的回调监听
	 */
	public void setListener(CheckableItemListener selectListener) {
		this.listener = selectListener;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckItemHolder holder;
		if (null == convertView) {
			holder = new CheckItemHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.activity_camera_select_imageview, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image_view);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(holder);
		} else {
			holder = (CheckItemHolder) convertView.getTag();
		}

		// If images is null or shorter than position, the path falls back to "camera_default"; any
		// path containing that text shows the placeholder drawable instead of loading a bitmap.
		String path = (null != images && images.size() > position) ? images.get(position).getImagePath() : "camera_default";
		if (path.contains("camera_default")) {
			holder.image.setImageResource(R.drawable.plugin_camera_no_pictures);
		} else {
			ImageItem item = images.get(position);
			// The image view is tagged with the item's path before display starts, recording which
			// item a recycled view was last bound to.
			holder.image.setTag(item.getImagePath());
			bitmapCache.displayBitmap(holder.image, item.getThumbnailPath(), item.getImagePath(), imageLoadListener);
		}

		// Listeners are replaced on every bind, so a recycled cell reports its current position,
		// not the one it was created for.
		holder.checkBox.setTag(position);
		holder.checkBox.setOnClickListener(new CheckClickListener(this, position));
		holder.image.setOnClickListener(new CheckClickListener(this, position));
		// Both branches set the box, since a recycled cell would otherwise keep its previous
		// checked state; contains relies on ImageItem equality.
		if (selectedImages.contains(images.get(position))) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}
}
