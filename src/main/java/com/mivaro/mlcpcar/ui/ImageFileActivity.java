/*
 * Starts an album picker by listing the image folders from the AlbumManager singleton. It resets
 * PhotoActivityStack so this activity is the first entry of a new picker session. The max_num and
 * upload_url extras are kept in package-visible fields for ImageFileItemClickListener, which gets
 * this activity. Cancelling through the right title button or the back key clears both static
 * PhotoSelection lists before finishing, so no selection carries into the next session.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.ImageFolderAdapter;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.widget.photo.AlbumManager;
import com.mivaro.mlcpcar.widget.photo.ImageFolder;
import com.mivaro.mlcpcar.widget.photo.PhotoActivityStack;
import com.mivaro.mlcpcar.widget.photo.PhotoSelection;

import java.util.HashMap;
import java.util.List;

/**
 * 此类的作用：完成列表展示所有相册文件夹列表,
 *           并且实现相册列表的响应点击事件
 */
public class ImageFileActivity extends BaseActivity implements StateCallback{

	@Override
	protected final BaseActivity getActivityInstance() {
		return this;
	}

	private ListView listView;
	private Context context;
	private AlbumManager albumManager;
	private ImageFolderAdapter imageAdapter;
	/**
	 * This is static, so other classes can read the folder list without a reference to this
	 * activity.
	 */
	public static List<ImageFolder> imageFolders;
	String uploadUrl;
	int maxNum;
	private AdapterView.OnItemClickListener itemClickListener = new ImageFileItemClickListener(this);

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_camera_image_file);
		// Clearing the stack first drops any screens left from an earlier picker session.
		PhotoActivityStack.activities.clear();
		PhotoActivityStack.activities.add(this);
		context = this;
		listView = (ListView) findViewById(R.id.myList);
		listView.setOnItemClickListener(itemClickListener);

		Bundle bundle = getIntent().getExtras();
		maxNum = bundle.getInt("max_num");
		uploadUrl = bundle.getString("upload_url");
		setupTitleBar(getString(R.string.album), false, getString(R.string.camera_cancel), this);

		albumManager = AlbumManager.getInstance();
		// The manager is started with the application context, not this activity.
		albumManager.init(getApplicationContext());
        albumManager.cacheMap = new HashMap<>();
        // cacheMap and listBuilt are reset before getImageFolders runs, so the call works from a
        // fresh map and a cleared flag.
        albumManager.listBuilt = false;
		imageFolders = albumManager.getImageFolders();

		imageAdapter = new ImageFolderAdapter(context);
		listView.setAdapter(imageAdapter);
	}

	@Override
	public final void onRightClick() {
		
		// Both shared selection lists are emptied so the gallery screens start clean next time.
		PhotoSelection.selectedImages.clear();
		PhotoSelection.albumImages.clear();
		finishWithAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			PhotoSelection.selectedImages.clear();
			PhotoSelection.albumImages.clear();
			finishWithAnimation();
			break;
		default:
			break;
		}
		// This returns true for every key, so all key events are consumed here, not only back.
		return true;
	}

	@Override
	public final void onMiddleClick() {
	}

    /**
     * The title-bar back does nothing; cancelling goes through the right button or the back key.
     */
    @Override
    public final void onBackClick() {
    }

}
