/*
 * Shows the images of one folder, picked by the index extra from ImageFileActivity.imageFolders,
 * in a grid where the user selects photos to upload to the upload_url extra. The selection lives
 * in the static PhotoSelection lists, shared by the adapter, the listener classes and other photo
 * screens, so every exit path here clears them. refreshSendButton reflects the selection count.
 * upload posts the selected files as one multipart request whose reply goes to
 * AlbumUploadCallback. The activity registers itself in PhotoActivityStack so the cancel action
 * can close the whole photo flow.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.ImageGridAdapter;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.EmptyUtils;
import com.mivaro.mlcpcar.widget.photo.ImageItem;
import com.mivaro.mlcpcar.widget.photo.PhotoActivityStack;
import com.mivaro.mlcpcar.widget.photo.PhotoSelection;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.MultipartEntity;

public class AlbumActivity extends BaseActivity implements StateCallback {

  private GridView gridView;
  /**
   * Static, so other classes can reach it; decoded again on each onCreate.
   */
  public static Bitmap placeholderBitmap;

  private ImageGridAdapter adapter;

  private TextView emptyText;// 手机相册为空提示

  private TextView previewButton;

  String uploadUrl;
  int maxNum;
  private int index;
  TextView sendButton;

  Context context;

  // 取消选中图片，并恢复发送按钮文字
  static boolean removeSelectedImage(AlbumActivity activity, ImageItem item) {
    // Returns true only if the item was selected. The send label is reset without a count, and the
    // other button state is left for refreshSendButton.
    boolean removed;
    if (PhotoSelection.selectedImages.contains(item)) {
      PhotoSelection.selectedImages.remove(item);
      activity.sendButton.setText(activity.getString(R.string.album_send));
      removed = true;
    } else {
      removed = false;
    }
    return removed;
  }

  static void showNetworkWarning(AlbumActivity activity) {
    activity.showToast(R.string.network_warn);
  }

  @Override
  protected final BaseActivity getActivityInstance() {
    return this;
  }

  @Override
  public final void onRightClick() {
    PhotoSelection.selectedImages.clear();// 清空选择的图片
    PhotoSelection.albumImages.clear();// 清除选择的图片
    // Finishes every registered photo screen, including this one, which onCreate added.
    for (int i = 0; i < PhotoActivityStack.activities.size(); i++) {
      if (null != PhotoActivityStack.activities.get(i)) {
        PhotoActivityStack.activities.get(i).finish();
      }
    }
    
  }

  @Override
  public final void onBackClick() {
    PhotoSelection.selectedImages.clear();// 清空选择的图片
    PhotoSelection.albumImages.clear();// 清除选择的图片
    finishWithAnimation();
  }

  @Override
  public final void onMiddleClick() {}

  /**
   * With at least one selection, both buttons become pressed, clickable and coloured, and three
   * selected images give a label of (3) followed by the send text. With none, both are disabled
   * and greyed.
   */
  public final void refreshSendButton() {
    if (PhotoSelection.selectedImages.size() > 0) {
      sendButton.setText("(" + PhotoSelection.selectedImages.size() + ")"
          + getString(R.string.album_send));
      previewButton.setPressed(true);
      sendButton.setPressed(true);
      previewButton.setClickable(true);
      sendButton.setClickable(true);
      sendButton.setTextColor(getResources().getColor(R.color.top_color));
      previewButton.setTextColor(getResources().getColor(
          R.color.text_color_black));
    } else {
      sendButton.setText(getString(R.string.album_send));
      previewButton.setPressed(false);
      previewButton.setClickable(false);
      sendButton.setPressed(false);
      sendButton.setClickable(false);
      sendButton.setTextColor(getResources().getColor(R.color.blue_b2c7f9));
      previewButton.setTextColor(getResources().getColor(
          R.color.text_color_gray));
    }

  }

  public final void upload() {
    showDefaultLoading();
    MultipartEntity params = null;
    // With an empty selection, params stays null and the post below is still sent.
    if (!EmptyUtils.isEmpty(PhotoSelection.selectedImages)) {
      params = new MultipartEntity();
      int size = PhotoSelection.selectedImages.size();
      try {
        int i = 0;
        for (ImageItem item : PhotoSelection.selectedImages) {
          // The flag is true only for the last file: with three images the calls pass false,
          // false, true.
          params.addPart("file", new File(item.getImagePath()), (i == size - 1));
          i++;
        }
      } catch (Exception e) {
        // If adding any file fails, the loading dialog is closed and no request is sent.
        e.printStackTrace();
        dismissLoadingDialog();
        showToast("上传失败");
        return;
      }
    }
    MyApplication.getInstance().getHttpClient().post(uploadUrl, params, new AlbumUploadCallback(this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (resultCode) {
      // Only this result code redraws the grid from the shared lists.
      case 16641:
        // 更新gridview//
        adapter.notifyDataSetChanged();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera_album);
    PhotoActivityStack.activities.add(this);

    context = this;

    previewButton = (TextView) findViewById(R.id.preview);
    gridView = (GridView) findViewById(R.id.myGrid);
    emptyText = (TextView) findViewById(R.id.myText);
    sendButton = (TextView) findViewById(R.id.ok_button);

    // 获取是否最大存储图片数//
    Bundle bundle = getIntent().getExtras();
    // The activity must be started with extras, or this line fails; max_num and index read as 0
    // when absent.
    maxNum = bundle.getInt("max_num");
    uploadUrl = bundle.getString("upload_url");
    index = bundle.getInt("index");
    placeholderBitmap =
        BitmapFactory.decodeResource(getResources(),
            R.drawable.plugin_camera_no_pictures);

    // A fresh list replaces the shared one and then receives a copy of the folder's images, so
    // later clears of albumImages leave the folder's own list intact.
    PhotoSelection.albumImages = new ArrayList<ImageItem>();
    PhotoSelection.albumImages.addAll(ImageFileActivity.imageFolders.get(index).imageList);
    setupTitleBar(ImageFileActivity.imageFolders.get(index).bucketName, true, getString(R.string.camera_cancel),
        this);

    // 预览
    previewButton.setOnClickListener(new AlbumPreviewListener(this));

    adapter = new ImageGridAdapter(this, PhotoSelection.albumImages, PhotoSelection.selectedImages);
    gridView.setAdapter(adapter);
    gridView.setEmptyView(emptyText);
    sendButton.setText(getString(R.string.album_send));

    // 初始化图片点击监听器
    adapter.setListener(new AlbumSelectListener(this));
    // 发送按钮点击监听//
    sendButton.setOnClickListener(new AlbumClickListener(this));

    // Sets the initial button state, since the selection list may already hold images when this
    // screen opens.
    refreshSendButton();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        PhotoSelection.selectedImages.clear();// 清空选择的图片
        PhotoSelection.albumImages.clear();// 清除选择的图片
        finishWithAnimation();
        break;
    }
    return false;
  }

  @Override
  protected void onRestart() {
    // Refreshed on return because another screen may have changed the static selection.
    refreshSendButton();
    super.onRestart();
  }

}
