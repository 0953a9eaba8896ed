/*
 * Shows a swipeable full-screen pager over either the current selection (isPreview) or the album
 * images, both read from the static PhotoSelection lists that the other photo screens share. The
 * activity joins PhotoActivityStack, and its click and page listeners get this instance so they
 * can use delCheck, items, position and updateSendButton. The send button shows how many images
 * are selected and is disabled when none are. upload posts the selected files as a multipart body
 * to the upload_url extra through GalleryUploadCallback.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.EmptyUtils;
import com.mivaro.mlcpcar.widget.StatusBarTintManager;
import com.mivaro.mlcpcar.widget.photo.ImageItem;
import com.mivaro.mlcpcar.widget.photo.PhotoActivityStack;
import com.mivaro.mlcpcar.widget.photo.PhotoSelection;
import com.mivaro.mlcpcar.widget.photo.ViewPagerFixed;

import java.io.File;
import java.util.List;

import net.tsz.afinal.http.MultipartEntity;

/**
 * 此类用于完成单次点击相册列表或预览事件中，一组图片的浏览翻页处理（显示浏览图片界面）
 */
public class GalleryActivity extends BaseActivity {

	@Override
	protected final BaseActivity getActivityInstance() {
		return this;
	}

	void showNetworkWarning() {
		showToast(R.string.network_warn);
	}

	private Intent intent;
	private ViewPagerFixed pager;
	private GalleryPagerAdapter pagerAdapter;
	private RelativeLayout backLayout;
	CheckBox delCheck;
	private TextView sendButton;

	Context context;
	/**
	 * This points at one of the shared static lists, not a copy, so changes made elsewhere show up
	 * here.
	 */
	List<ImageItem> items;
	int position;
	private boolean isPreview;
	int maxNum;
	/**
	 * The upload target comes from the "upload_url" extra.
	 */
	private String uploadUrl;

	private ViewPager.OnPageChangeListener pageListener = new GalleryPageListener(this);

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_camera_gallery);
		StatusBarTintManager tintHelper = new StatusBarTintManager(this);
		tintHelper.enableStatusBarTint();
		tintHelper.setStatusBarTintResource(R.color.text_color_black);
		// Registering in the shared stack lets other photo screens reach this activity.
		PhotoActivityStack.activities.add(this);
		context = this;

		backLayout = (RelativeLayout) findViewById(R.id.back);
		delCheck = (CheckBox) findViewById(R.id.gallery_del);
		sendButton = (TextView) findViewById(R.id.send_button);
	
		backLayout.setOnClickListener(new GalleryCancelClickListener(GalleryActivity.this));

		delCheck.setOnClickListener(new GallerySelectClickListener(GalleryActivity.this));

		sendButton.setOnClickListener(new GalleryActionClickListener(GalleryActivity.this));
		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
		pager.setOnPageChangeListener(pageListener);
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		isPreview = bundle.getBoolean("isPreview");//是否为预览
		position = bundle.getInt("position");//起始位置
		maxNum = bundle.getInt("max_num");
		uploadUrl = bundle.getString("upload_url");

		if (isPreview) {
			items = PhotoSelection.selectedImages;//预览传过来的值
		} else {
			items = PhotoSelection.albumImages;//其他操作的值
		}
		
		updateSendButton();
		pagerAdapter = new GalleryPagerAdapter(this, items);
		pager.setAdapter(pagerAdapter);
		pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ten));

		// For position 0, setCurrentItem does not change the page, so no page-change callback
		// fires; the checkbox is set here directly from the selection.
		if (position == 0) {
			if (PhotoSelection.selectedImages.contains(items.get(position))) {
				delCheck.setChecked(true);
			} else {
				delCheck.setChecked(false);
			}
		}
		pager.setCurrentItem(position);
	}

	public final void updateSendButton() {
		// Example: with 3 selected images the text reads "(3)" followed by the send label, and the
		// button is clickable.
		if (PhotoSelection.selectedImages.size() > 0) {
			sendButton.setText("(" + PhotoSelection.selectedImages.size() + ")" + getString(R.string.album_send));
			sendButton.setPressed(true);
			sendButton.setClickable(true);
		} else {
			sendButton.setText(getString(R.string.album_send));
			sendButton.setPressed(false);
			sendButton.setClickable(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 16641 is the result code reported on back; only back is consumed.
			setResult(16641);
			finishWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 图像上传
	 */
	public final void upload() {
		showDefaultLoading();
		MultipartEntity params = null;
		// With no selection, params stays null and the post is still made with a null body.
		if (!EmptyUtils.isEmpty(PhotoSelection.selectedImages)) {
			params = new MultipartEntity();
			int size = PhotoSelection.selectedImages.size();
			try {
				int i = 0;
				int last = size - 1;
				for (ImageItem imageItem : PhotoSelection.selectedImages) {
					// Example: for 3 images last is 2, so only the third part is added with the
					// flag set to true.
					boolean isLast = i == last;
					params.addPart("file", new File(imageItem.getImagePath()), isLast);
					i++;
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismissLoadingDialog();
				showToast("上传失败");
				return;
			}
		}
		MyApplication.getInstance().getHttpClient().post(uploadUrl, params, new GalleryUploadCallback(this));
	}
}
