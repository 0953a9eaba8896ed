/*
 * Hosts a WebView that loads the url passed in the Intent extras. Each load through
 * loadUrlWithParams sends an appVer header, and cookies from the HTTP client's session store for
 * that url are copied into the WebView's CookieManager before the first load. Pages talk to the
 * app through the "CallPhone" JavaScript bridge, which is wired to listener objects that each hold
 * this activity. onActivityResult turns returned data into page actions: it uploads a camera
 * thumbnail to uploadUrl, answers a pending file-chooser callback, loads a returned "js" string,
 * or calls the function named by callbackName. photoPath is shared between createCaptureIntent,
 * which sets it, and the file-chooser branch, which reads it back.
 */
package com.mivaro.mlcpcar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.json.StateCallback;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.ArchiveUtil;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.CloseWindowtListener;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.HideHeaderListener;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.MenuCallBack;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.SetWebViewTopListener;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.ShareProductListener;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.ShowHeaderListener;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface.WebJSListener;
import com.mivaro.mlcpcar.util.LogUtil;
import com.mivaro.mlcpcar.widget.photo.PhotoSaveUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.MultipartEntity;
import net.tsz.afinal.http.SessionCookieStore;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 功能说明：WebView
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyWebViewActivity extends BaseActivity implements StateCallback {

	final static String TAG = MyWebViewActivity.class.getName();

	private String title;
	private String url;
	CallPhoneJavaScriptInterface jsInterface;

	WebView webView;
	ProgressBar progressBar;
	ValueCallback<Uri> filePathCallback;
	View topView;
	private Bundle extras;
	/**
	 * Starts empty. createCaptureIntent turns it into a full .jpg path, and the file-chooser
	 * result falls back to it when the returned Intent carries no data Uri.
	 */
	private String photoPath = "";
	String noteId;
	String uploadUrl, callbackName;
	LinearLayout popupLayout;
	/**
	 * This field is static, so it is shared by every instance. onRightClick loads this address,
	 * not the url the activity was opened with.
	 */
	public static String reloadUrl = "";
	public static Boolean needRefresh = false;
	RelativeLayout errorLayout;
	int maxPictureCount;

	/**
	 * WebHeaderHandler receives the messages queued by notifyHandler, whose obj is a Boolean show
	 * flag.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new WebHeaderHandler(this);

	@Override
	protected final BaseActivity getActivityInstance() {
		return this;
	}

	/**
	 * Boxes show as a Boolean in message.obj and queues it on the handler instead of changing
	 * views directly. The handler therefore acts on it later from the message queue, not during
	 * this call.
	 */
	void notifyHandler(boolean show) {
		Message message = new Message();
		message.obj = show;
		handler.sendMessage(message);
	}

	/**
	 * Each listener below is built during field initialization with a reference to this activity.
	 * onCreate hands them to the WebView, the error layout and the JS bridge.
	 */
	private CloseWindowtListener closeWindowListener = new WebCloseListener(this);

	private ShowHeaderListener showHeaderListener = new WebShowHeaderListener(this);

	private HideHeaderListener hideHeaderListener = new WebHideHeaderListener(this);

	private WebChromeClient chromeClient = new MyWebChromeClient(this);

	private WebViewClient viewClient = new MyWebViewClient(this);

	private DownloadListener downloadListener = new DownloadCallback(this);

	private View.OnClickListener errorClickListener = new WebErrorRetryListener(this);

	private MenuCallBack menuCallBack = new WebMenuCallback(this);

	private ShareProductListener shareListener = new ShareProductHandler(this);

	private SetWebViewTopListener setTopListener = new WebViewTitleListener(this);

	private WebJSListener webJsListener = new SelectPictureListener(this);

	/**
	 * 选择图片：相册与相机二选一的Intent
	 * 
	 * @return
	 */
	final Intent createChooserIntent() {
		// The gallery pick intent becomes EXTRA_INTENT and the camera intent is passed as an
		// initial intent, so the system chooser offers both.
		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Calling createCaptureIntent here replaces photoPath with a fresh timestamped file. Case
		// 1 of onActivityResult reads that path when the camera is chosen.
		Intent[] initialIntents = { createCaptureIntent() };
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.photo_title_txt));
		chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
		return chooserIntent;
	}

	/**
	 * 停止加载并重新加载当前页面
	 */
	final void reloadWebView() {
		if (webView != null) {
			// Any in-flight load is stopped and the view cleared before reloading. The progress
			// bar and error overlay are hidden so the page starts from a blank state.
			webView.stopLoading();
			webView.clearView();
			if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
			}
			if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
				errorLayout.setVisibility(View.GONE);
			}
			webView.reload();
		}
	}

	/**
	 * Every load through this method carries an appVer header holding the app's version name. It
	 * is also used for javascript: URLs in the 4352 and 16642 result paths.
	 */
	public final void loadUrlWithParams(WebView webView, String url) {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		String appVer = AppUtil.getVersionName(this);
		extraHeaders.put("appVer", appVer);
		webView.loadUrl(url, extraHeaders);
	}

	@Override
	public final void onBackClick() {
		// WebView history is used first; the activity only finishes when there is no earlier page.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			// A noteId that is empty, absent or the literal string "null" means there is nothing
			// to report, so the activity just finishes. Otherwise the id is returned with result
			// code 285212673, which NoticeActivity handles by setting that notice's status to "1".
			if (TextUtils.isEmpty(noteId) || noteId.equals("null")) {
				finishWithAnimation();
			} else {
				Bundle data = new Bundle();
				data.putString("noteId", noteId);
				finishWithResult(data, 285212673);
			}
		}
	}

	@Override
	public final void onRightClick() {
		// Loads the static reloadUrl. If nothing has assigned it, it still holds its initial empty
		// string.
		loadUrlWithParams(webView, reloadUrl);
	}

	@Override
	public final void onMiddleClick() {
		// Unlike the back paths, this finishes at once, ignoring WebView history and returning no
		// noteId.
		finishWithAnimation();
	}

	public final void openCamera() {
		// No EXTRA_OUTPUT is set, so the camera returns only a thumbnail Bitmap in the "data"
		// extra, which case 12546 of onActivityResult reads.
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(imageCaptureIntent, 12546);
	}

	/**
	 * 获取系统相机的Intent
	 * 
	 * @return
	 */
	final Intent createCaptureIntent() {
		// This flag only selects the toast text. It is 1 when external storage is not mounted, and
		// 0 otherwise, including when an exception is thrown.
		int permission_sdcard = 0;
		try {
			// Prefers the public DCIM directory. If that is not a directory but storage is
			// mounted, a "msop" folder under the storage root is created and used instead.
			File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			if (dcimDir.isDirectory()) {
				photoPath = dcimDir.getPath();
			} else {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "msop";
					File file = new File(photoPath);
					if (!file.isDirectory()) {
						file.mkdirs();
					}
				} else {
					permission_sdcard = 1;
				}
			}
		} catch (Exception e) {
			permission_sdcard = 0;
			e.printStackTrace();
		}
		// An empty photoPath means neither location was found. The user gets a toast, and the
		// method still goes on to build the intent.
		if (TextUtils.isEmpty(photoPath)) {
			if (permission_sdcard != 0) {
				showToast(R.string.not_sdcard_txt);
			} else {
				showToast(R.string.not_storage_space);
			}
		}
		// Appends a millisecond timestamp as the file name; for example, a time of 12345 turns
		// directory d into d/12345.jpg.
		photoPath = photoPath + File.separator + System.currentTimeMillis() + ".jpg";
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		// EXTRA_OUTPUT makes the camera write the full image to photoPath, so its result Intent
		// may have no data Uri. The file-chooser branch handles that case.
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		return captureIntent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle = null;
		// requestCode picks the branch. The resultCode 16642 check after the switch runs for any
		// request code.
		switch (requestCode) {
		// Camera result from openCamera: the thumbnail is saved and announced to the media scanner
		// so gallery apps list it. It is then posted as multipart part "file" to uploadUrl while a
		// loading indicator shows, and WebUploadCallback handles the response.
		case 12546:
			if (resultCode == Activity.RESULT_OK) {
				String timeByTimeMillis = String.valueOf(System.currentTimeMillis());
				// On RESULT_OK this expects an Intent with extras holding a "data" Bitmap, as the
				// camera supplies when no EXTRA_OUTPUT is given.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				File file = PhotoSaveUtil.saveBitmap(bitmap, timeByTimeMillis);
				// When saveBitmap returns null, nothing is scanned or uploaded and no message is
				// shown.
				if (file != null) {
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(file);
					intent.setData(uri);
					this.sendBroadcast(intent);
					showDefaultLoading();
					MultipartEntity multipartEntity = new MultipartEntity();
					multipartEntity.addPart("file", file, true); // 上传文件处理操作
					MyApplication.getInstance().getHttpClient().post(uploadUrl, multipartEntity, new WebUploadCallback(this));
				}
			}
			break;
		// File-chooser result: the pending callback gets the Uri, or null on cancel. It is then
		// cleared so a later result cannot answer it twice.
		case 1:
			if (filePathCallback == null) {
				return;
			}
			Uri results = null;
			if (resultCode == Activity.RESULT_OK) {
				// A camera capture started from the chooser writes to photoPath and returns no
				// data Uri, so that file is converted to a Uri instead. A gallery pick supplies
				// its Uri directly.
				results = data == null || data.getData() == null ? ArchiveUtil.fileToUri(this, new File(photoPath)) : data.getData();
			}
			filePathCallback.onReceiveValue(results);
			filePathCallback = null;
			break;
		// Only resultCode 285212675 is handled here. The "msg" extra is stored on the JS bridge
		// and the "js" string is loaded into the page. A missing Intent or an empty msg shows the
		// not-captured toast instead.
		case 4352:
			if (resultCode == 285212675) {
				if (data == null) {
					showToast(R.string.not_captupre_msg);
					return;
				}
				bundle = data.getExtras();
				String msg = bundle.getString("msg");
				String js = bundle.getString("js");
				if (!TextUtils.isEmpty(msg)) {
					jsInterface.setCaptureMsg(msg);
					loadUrlWithParams(webView, js);
				} else {
					showToast(R.string.not_captupre_msg);
				}
			}
			break;
		}

		// The "data_msg" extra is passed as a single string argument to the page function named by
		// callbackName. A null message becomes an empty string.
		if (resultCode == 16642) {
			bundle = data.getExtras();
			String dataMsg = bundle.getString("data_msg");
			// 转义后作为JS字符串参数传入
			String escapedMsg = dataMsg == null ? "" : dataMsg.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
			// Backslashes are escaped first so the ones added for quotes and line breaks are not
			// doubled. For example, data_msg a'b with callbackName cb loads javascript:cb('a\'b').
			loadUrlWithParams(webView, "javascript:" + callbackName + "('" + escapedMsg + "')");
		}

		// super runs after every branch except the early returns in the file-chooser and 4352
		// cases.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Built in onCreate from item_popupwindows. Each of its click listeners receives this
	 * activity.
	 */
	PopupWindow popupWindow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// 获取从其他Activity传递过来的参数
		extras = getIntent().getExtras();
		// Missing title and url extras default to empty strings. noteId stays null when absent,
		// which the back handlers treat the same as an empty id.
		if (extras != null && extras.containsKey("title")) {
			title = extras.getString("title");
		} else {
			title = "";
		}
		if (extras != null && extras.containsKey("url")) {
			url = extras.getString("url");
		} else {
			url = "";
		}
		if (extras != null && extras.containsKey("noteId")) {
			noteId = extras.getString("noteId");
		}
		topView = findViewById(R.id.top);
		setupTitleBar(title, getResources().getString(R.string.close_txt), this);
		// Queues a show-header message. It is delivered through the handler after this call
		// returns.
		notifyHandler(true);
		webView = (WebView) findViewById(R.id.myWeb);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_web_error);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(viewClient);
		webView.setDownloadListener(downloadListener);

		// JavaScript must be enabled for the CallPhone bridge and for the javascript: URLs loaded
		// from onActivityResult to run.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setSaveFormData(true);
		webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		// The bridge gets this activity as both context and StateCallback, plus the menu, share,
		// title and JS listeners. The close, show-header and hide-header listeners are attached
		// afterwards through setters.
		jsInterface = new CallPhoneJavaScriptInterface(this, this, menuCallBack, shareListener, setTopListener, webJsListener);
		jsInterface.setCloseWindowtListener(closeWindowListener);
		jsInterface.setShowHeaderListener(showHeaderListener);
		jsInterface.setHideHeaderListener(hideHeaderListener);

		// Pages reach the bridge as the global JavaScript object CallPhone.
		webView.addJavascriptInterface(jsInterface, "CallPhone");
		// 获取触摸焦点
		webView.requestFocusFromTouch();
		webView.requestFocus();
		progressBar = (ProgressBar) findViewById(R.id.rate_bar);// 进度条

		// domain is the URL's encoded authority; for host h on port 8080 it is h:8080. If parsing
		// throws, the whole url is used instead.
		String domain = "";
		try {
			Uri uri = Uri.parse(url);
			domain = uri.getEncodedAuthority();
		} catch (Exception e) {
			domain = url;
		}

		// cookie处理：把已保存的cookie同步到WebView对应域名下
		try {
			// Stored cookies are copied as name=value pairs under domain, and their other
			// attributes are dropped. This runs before loadUrlWithParams so the first request
			// already carries the session.
			CookieStore cookies = SessionCookieStore.cookiesFor(url);
			if (cookies != null) {
				List<Cookie> cookielist = cookies.getCookies();
				for (Cookie cookie : cookielist) {
					String cookieString = cookie.getName() + "=" + cookie.getValue();
					CookieManager.getInstance().setCookie(domain, cookieString);
				}
			}
			LogUtil.debug("==webViewcookie==", "加载之后" + (CookieManager.getInstance().getCookie(url) != null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadUrlWithParams(webView, url);
		errorLayout.setOnClickListener(errorClickListener);
		// The non-null background drawable, together with focusable and outside-touchable, lets a
		// touch outside the popup dismiss it.
		popupWindow = new PopupWindow(MyWebViewActivity.this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button photo = (Button) view.findViewById(R.id.item_popupwindows_photo);
		Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new PopupDismissClickListener(this));
		camera.setOnClickListener(new PopupConfirmClickListener(this));
		photo.setOnClickListener(new PickImageClickListener(this));
		cancel.setOnClickListener(new PopupCancelClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;

		// Back with WebView history goes back one page and consumes the key. Back without history
		// finishes the activity the way onBackClick does, then still passes the key to super.
		// Other keys go straight to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			// 点击返回按钮的时候判断有没有上一页
			if (webView != null && webView.canGoBack()) {
				webView.goBack(); // goBack()表示返回WebView的上一页面
			}
			res = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TextUtils.isEmpty(noteId) || noteId.equals("null")) {
				finishWithAnimation();
			} else {
				Bundle data = new Bundle();
				data.putString("noteId", noteId);
				finishWithResult(data, 285212673);
			}
		}

		if (!res) {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
