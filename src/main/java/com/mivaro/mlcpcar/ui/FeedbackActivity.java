/*
 * Builds a feedback form that takes required text plus up to three pictures shown in a grid.
 * picItems is the grid's backing list: an entry whose "filePath" is an Integer drawable id is the
 * add tile, and any other entry holds the path of a saved, downscaled copy. onActivityResult
 * handles a gallery pick (request 10002), scales the image so its longest side is at most 300 px,
 * saves it and calls addPicture. onDelete and addPicture keep at most three entries and one add
 * tile. onRightClick encodes each picture with AppUtil.encodeFile and posts the text and pictures
 * as one JSON field to the feedback URL.
 */
package com.mivaro.mlcpcar.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.adapter.FeedbackAdapter;
import com.mivaro.mlcpcar.adapter.FeedbackDeleteListener;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.BitmapFileUtils;
import com.mivaro.mlcpcar.util.ImageCompressUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.MyGridview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 【我-->意见反馈】
 */
@SuppressWarnings("all")
public class FeedbackActivity extends BaseActivity implements FeedbackDeleteListener, StateCallback {
	EditText contentEditText;
	TextView wordCountView;
	private MyGridview picGridView;
	private FeedbackAdapter picAdapter;
	/**
	 * Each map has a "filePath" entry; picture entries also have "picturePath", the original
	 * gallery path.
	 */
	List<Map<String, Object>> picItems = new ArrayList<Map<String, Object>>();
	/**
	 * Used for the word counter's initial "0/500" text.
	 */
	final int maxLength = 500;

	@Override
	protected final BaseActivity getActivityInstance() {
		return this;
	}

	void showTextToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private AdapterView.OnItemClickListener itemClickListener = new FeedbackItemClickListener(this);
		
	private TextWatcher textWatcher = new FeedbackTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		setupTitleBar(getString(R.string.setting_text_feedback), this);

		contentEditText = (EditText) findViewById(R.id.expressionView);
		contentEditText.addTextChangedListener(textWatcher);
		wordCountView = (TextView) findViewById(R.id.numberView);

		picGridView = (MyGridview) findViewById(R.id.mListView);
		picGridView.setOnItemClickListener(itemClickListener);

		wordCountView.setText("0/" + maxLength);
		// The second setup call sets the right-hand confirm label, whose click reaches
		// onRightClick.
		setupTitleBar(getString(R.string.setting_text_feedback), true, getString(R.string.feedback_confirm_text), this);

		// The grid starts with the add tile as its only entry.
		Map<String, Object> addMap = new HashMap<String, Object>();
		addMap.put("filePath", R.drawable.iv_choice);
		picItems.add(addMap);
		picAdapter = new FeedbackAdapter(FeedbackActivity.this, picItems, this);
		picGridView.setAdapter(picAdapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onRightClick() {
		String content = contentEditText.getText().toString();
		//反馈内容非空名判断
		if (!TextUtils.isEmpty(content.trim())) {
			List<Map<String, Object>> pItems = picItems;

			List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
			if (pItems != null && !pItems.isEmpty()) {
				for (int i = 0; i < pItems.size(); i++) {
					Map<String, Object> map = pItems.get(i);
					Object filePath = map.get("filePath");
					if (!(filePath instanceof Integer)) { //去除加号
						Map<String, Object> picMap = new HashMap<String, Object>();
						String path = filePath.toString();
						// Entries whose path is empty or the literal string "null" are skipped.
						if (!TextUtils.isEmpty(path) && !path.equals("null")) { //去除空的加号
							picMap.put("file", AppUtil.encodeFile(path));
							pics.add(picMap);
						}
					}
				}
			}
			showDefaultLoading();
			//*************发送服务器**************** 
			// 反馈内容是不能为空的，但是图片可以为空
			JSONObject bizParams = new JSONObject();
			try {
				JSONObject snRequest = new JSONObject();
				snRequest.put("content", content);
				// The "pics" key is left out when no picture was added, since pictures are
				// optional.
				if (!pics.isEmpty()) {
					JSONArray picJA = new JSONArray();
					for (Map<String, Object> map : pics) {
						picJA.put(map.get("file"));
					}
					snRequest.put("pics", picJA);
				}
				bizParams.put("sn_request", snRequest);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AjaxParams params = new AjaxParams();
			// The whole request goes out as one form field, "bizParams", holding the serialized
			// {"sn_request": {...}}.
			params.put("bizParams", bizParams.toString());
			MyApplication.getInstance().getHttpClient().post(Constant.feedbackUrl, params, new FeedbackCallback(this));
		} else {
			showToast(R.string.feedback_not_content_text);
		}
	}

	@Override
	public final void onDelete(int position) {
		// 如果小于3个图片
		if (picItems != null && !picItems.isEmpty()) {
			//先删掉
			picItems.remove(position);

			// This checks whether any add tile is left after the removal.
			boolean hasAddTile = false;
			for (int i = 0; i < picItems.size(); i++) {
				Object filePath = picItems.get(i).get("filePath");
				if (filePath instanceof Integer) {
					hasAddTile = true;
				}
			}

			// Example: with three pictures and no tile, deleting one leaves two entries, so a tile
			// is appended to give [pic, pic, +].
			if (!hasAddTile && picItems.size() < 3) {
				List<Map<String, Object>> addList = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("filePath", R.drawable.iv_choice);
				addList.add(map);
				picItems.addAll(addList);
			}
		}

		//再刷新适配器
		picAdapter.notifyDataSetChanged();
	}

	/**
	 * Drops the add tile, appends the new picture and re-adds the tile only while fewer than two
	 * entries remain. Example: [pic, +] becomes [pic], then [pic, new, +]. [pic, pic, +] becomes
	 * [pic, pic], then [pic, pic, new] with no tile, so the grid tops out at three pictures.
	 */
	private void addPicture(String realPath, String picPath) {
		if (picItems != null && !picItems.isEmpty()) {
			for (int i = 0; i < picItems.size(); i++) {
				Map<String, Object> map = picItems.get(i);
				Object filePath = map.get("filePath");
				if (filePath instanceof Integer) {
					picItems.remove(i);
				}
			}
		}

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("filePath", picPath);
		map.put("picturePath", realPath);

		Map<String, Object> addMap = new HashMap<String, Object>();
		addMap.put("filePath", R.drawable.iv_choice);
		list.add(map);

		if (picItems.size() < 2) {
			list.add(addMap);
		}
		picItems.addAll(list);
		picAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onMiddleClick() {
	}

	@Override
	public final void onBackClick() {
		finishWithAnimation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 10002 is handled; other results are ignored.
		if (resultCode == RESULT_OK && requestCode == 10002) {
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				showToast(R.string.not_sdcard_txt);
				return;
			}

			//获取图片路径
			Uri selectedimage = data.getData();
			String filepath = "";
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// The picked content URI is resolved to a file path through the MediaStore DATA
			// column.
			Cursor cursor = getContentResolver().query(selectedimage, filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			filepath = cursor.getString(columnIndex);
			cursor.close();

			Bitmap bitmap = null;
			try {
				bitmap = ImageCompressUtil.compress(new File(filepath));
			} catch (Exception e) {
				showToast(R.string.pic_compress_txt);
				return;
			}
			float bitmapWidth = bitmap.getWidth();
			float bitmapHeight = bitmap.getHeight();
			// Example: a 1200x800 bitmap has a longest side of 1200 and gets a scale of 300/1200 =
			// 0.25, which gives 300x200. Images of 300 px or less are kept as they are.
			float bitmapSize = bitmapWidth >= bitmapHeight ? bitmapWidth : bitmapHeight;
			Bitmap compress = bitmap;
			/**限定图片大小 */
			if (bitmapSize > 300f) {
				float scaleValue = 300f / bitmapSize;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleValue, scaleValue);
				compress = Bitmap.createBitmap(bitmap, 0, 0, (int) bitmapWidth, (int) bitmapHeight, matrix, true);
			}
			// The copy is saved in the app image directory under a current-millis name; this saved
			// path, not the original, is what later gets uploaded.
			String picPath = BitmapFileUtils.saveBitmap(compress, AppUtil.getImageDir(this) + File.separator, String.valueOf(System.currentTimeMillis()));
			if (!bitmap.isRecycled()) {
				bitmap.recycle();// 回收图片所占的内存
				System.gc();// 提醒系统及时回收
			}
			// When no scaling happened, compress is the same object as bitmap and is already
			// recycled, so this check skips it.
			if (!compress.isRecycled()) {
				compress.recycle();
				System.gc();
			}

			//重新加载适配器
			addPicture(filepath, picPath);
		}
	}
}
