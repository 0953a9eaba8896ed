/*
 * Exercises MyWebViewActivity under Robolectric. Tests reach the activity either from the home
 * screen after an automatic sign-in or by starting it with a notice row's extras. They then call
 * its WebViewClient, WebChromeClient, download listener and the object registered as the CallPhone
 * JavaScript interface directly, as a loaded page would. Assertions read the shadow web view's
 * loaded URLs and headers, the activity's started intents and set results, the latest dialog and
 * toast, and the files StubServer holds. Every test starts from credentials saved one day earlier.
 */
package com.mivaro.mlcpcar.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.Screens;
import com.mivaro.mlcpcar.util.CallPhoneJavaScriptInterface;
import com.mivaro.mlcpcar.util.constants.Constant;

import java.io.File;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.SessionCookieStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stub.StubServer;

/**
 * The in-app browser's jobs. The web view renders no page here: the page's part is played by
 * calling the bridge object and the web view's clients as the WebView does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
	final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	@Rule
	public final Screens screens = new Screens();

	@Before
	public void setUp() throws Exception {
		// One day old is fresh enough that each launch signs in without stopping at the login
		// screen.
		SignInTest.saveCredentials("carrier01", "mlcp1234", 1);
	}

	/** Signs in from the app's start and taps the home screen's competition entry. */
	static MyWebViewActivity openFromHome(Screens screens) throws Exception {
		Activity main = screens.next(screens.launch());
		// The competition entry appears only once the home screen has loaded, hence the wait.
		screens.runUntil(() -> main.findViewById(R.id.competition) != null);
		main.findViewById(R.id.competition).performClick();
		return (MyWebViewActivity) screens.next(main);
	}

	/** A page as a notice row opens it (NoticeItemClickListener): its link and the notice's id. */
	MyWebViewActivity openRow(String noteId) {
		// Uses the same url and noteId extras a notice row sets, with the address built from the
		// base URL and the id.
		return (MyWebViewActivity) screens.start(new Intent(app, MyWebViewActivity.class)
				.putExtra("url", Constant.baseUrl + "notice/" + noteId + ".htm").putExtra("noteId", noteId));
	}

	static CallPhoneJavaScriptInterface bridge(MyWebViewActivity web) {
		// The bridge is found under the name the activity registers it with, CallPhone.
		return (CallPhoneJavaScriptInterface) shadowOf(web.webView).getJavascriptInterface("CallPhone");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void idle() {
		// Runs the tasks posted to the main thread, which bridge calls use to change the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPageLoadsWithTheAppVersionAndSessionFollowsItsTitleAndErrorsAndClosesOrSignsOut() throws Exception {
		MyWebViewActivity web = openFromHome(screens);
		String url = Constant.competitionUrl;
		ShadowWebView page = shadowOf(web.webView);
		assertEquals(url, page.getLastLoadedUrl());
		// The page request carries the version name in an appVer header.
		assertEquals("1.0", page.getLastAdditionalHttpHeaders().get("appVer"));
		String session = null;
		// Keeps the value of the last SESSION cookie in the HTTP client's store.
		for (HttpCookie cookie : SessionCookieStore.getInstance().cookies.getCookieStore().getCookies()) {
			session = cookie.getName().equals("SESSION") ? cookie.getValue() : session;
		}
		// That session must have been copied into the WebView's cookie manager for the page's
		// address.
		assertTrue(CookieManager.getInstance().getCookie(url).contains("SESSION=" + session));

		WebViewClient client = page.getWebViewClient();
		client.onPageStarted(web.webView, url, null);
		assertEquals(View.VISIBLE, web.progressBar.getVisibility());
		client.onPageFinished(web.webView, url);
		// The progress bar shows while a page loads and hides once it finishes, when the title bar
		// takes the web view's title.
		assertEquals(View.GONE, web.progressBar.getVisibility());
		assertEquals(web.webView.getTitle(), text(web, R.id.title));
		// Returning false lets the web view load the app's own address itself.
		assertFalse(client.shouldOverrideUrlLoading(web.webView, Constant.carSourceUrl));

		client.onReceivedError(web.webView, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
		assertEquals(View.VISIBLE, web.errorLayout.getVisibility());
		// A load error swaps the web view for the error layout.
		assertEquals(View.GONE, web.webView.getVisibility());
		web.errorLayout.performClick();
		assertEquals(View.GONE, web.errorLayout.getVisibility());
		// Tapping the error layout hides it and reloads exactly once.
		assertEquals(1, page.getReloadInvocations());

		page.setCanGoBack(true);
		web.findViewById(R.id.back).performClick();
		// Back steps back inside the web view while it can.
		assertEquals(1, page.getGoBackInvocations());
		page.setCanGoBack(false);
		web.findViewById(R.id.middle).performClick();
		// With no history to go back to, the middle button finishes the activity.
		assertTrue(web.isFinishing());

		MyWebViewActivity row = openRow("N1");
		row.findViewById(R.id.back).performClick();
		// A notice page pressed back sets this result code and returns its noteId.
		assertEquals(285212673, shadowOf(row).getResultCode());
		assertEquals("N1", shadowOf(row).getResultIntent().getStringExtra("noteId"));

		MyWebViewActivity other = openRow("N2");
		// The web view does not load the sign-in address itself.
		assertTrue(shadowOf(other.webView).getWebViewClient().shouldOverrideUrlLoading(other.webView, Constant.loginUrl + "?service=x"));
		assertEquals(LoginActivity.class, screens.next(other).getClass());
		assertTrue(other.isFinishing());
		// Instead, login opens, the page finishes and the session cookies are emptied.
		assertTrue(SessionCookieStore.getInstance().cookies.getCookieStore().getCookies().isEmpty());
	}

	@Test
	public void theBridgeAnswersThePhoneAndDrivesTheTitleBarClipboardDialerAndBrowserAndReturns() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("中国移动");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MyWebViewActivity web = openFromHome(screens);
		CallPhoneJavaScriptInterface page = bridge(web);
		WebViewClient client = shadowOf(web.webView).getWebViewClient();
		// getPhoneInFo answers according to the page last started. The app's own page gets the
		// user, version, device, system, brand, network and operator as JSON.
		client.onPageStarted(web.webView, Constant.competitionUrl, null);
		assertEquals(new JSONObject().put("userName", "carrier01").put("appVer", "1.0").put("imei", "860000000000001")
				.put("clientOs", "Android").put("clientOsVer", Build.VERSION.RELEASE).put("clientBrand", "35  " + Build.BRAND)
				.put("netType", "wifi").put("isp", "中国移动").toString(), page.getPhoneInFo());
		// a page of another site that the app's page links to gets none of it
		client.onPageStarted(web.webView, "https://www.example/help.htm", null);
		assertEquals("{}", page.getPhoneInFo());

		page.setTitle("运单详情");
		// setTitle takes effect through a posted task, hence the idle.
		idle();
		assertEquals("运单详情", text(web, R.id.title));
		page.copy("DD2024001");
		assertEquals("DD2024001", app.getSystemService(ClipboardManager.class).getText().toString());
		// copy puts the text on the clipboard and confirms with a toast.
		assertEquals(app.getString(R.string.copy_sucess), ShadowToast.getTextOfLatestToast());
		page.callPhone("13987654321");
		Intent call = shadowOf(web).getNextStartedActivity();
		// callPhone only opens the dialer with the number; it does not place the call.
		assertEquals(Intent.ACTION_DIAL + " tel:13987654321", call.getAction() + " " + call.getDataString());
		page.openBrowser("https://www.example/help.htm");
		Intent view = shadowOf(web).getNextStartedActivity();
		// openBrowser hands the address to another app with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW + " https://www.example/help.htm", view.getAction() + " " + view.getDataString());

		// an entry without a callback adds no button, and leaves the shown one's callback
		page.menu("[{\"name\":\"筛选\",\"callback\":\"javascript:filterRoute('330100')\"},{\"name\":\"导出\"}]");
		// The bridge posts the menu change, so the main looper runs before the title bar is read.
		idle();
		assertEquals(View.VISIBLE, web.findViewById(R.id.rigth).getVisibility());
		assertEquals("筛选", text(web, R.id.rigthTitle));
		web.findViewById(R.id.rigth).performClick();
		// Tapping the right button loads the entry's callback as a javascript: URL.
		assertEquals("javascript:filterRoute('330100')", shadowOf(web.webView).getLastLoadedUrl());
		page.hideMenu();
		idle();
		// hideMenu removes the right button again.
		assertEquals(View.GONE, web.findViewById(R.id.rigth).getVisibility());
		page.hideHeader();
		idle();
		assertEquals(View.GONE, web.topView.getVisibility());
		page.showHeader();
		idle();
		// hideHeader and showHeader toggle the whole title bar.
		assertEquals(View.VISIBLE, web.topView.getVisibility());

		page.shareProduct("[{\"productCode\":\"P1\"},{\"productCode\":\"P2\"}]");
		assertEquals(285212674, shadowOf(web).getResultCode());
		// shareProduct sets a result whose data extra lists both products.
		assertEquals(2, ((List<?>) shadowOf(web).getResultIntent().getSerializableExtra("data")).size());
		MyWebViewActivity row = openRow("N3");
		bridge(row).closeWindow();
		assertTrue(row.isFinishing());
		// closeWindow finishes a notice page and still returns its noteId.
		assertEquals("N3", shadowOf(row).getResultIntent().getStringExtra("noteId"));
	}

	/** What the page gets once button is tapped on the dialog that ask shows with message (null: no answer). */
	static Boolean answer(Function<JsPromptResult, Boolean> ask, String message, int button) {
		List<JsResult> answered = new ArrayList<JsResult>();
		// The receiver collects each answer given through the result, so an empty list means no
		// answer yet.
		JsPromptResult result = new JsPromptResult(answered::add);
		// A true return tells the WebView that the app shows the dialog itself.
		assertTrue(ask.apply(result));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// The dialog shows the page's message, and nothing is answered before a tap.
		assertTrue(answered.isEmpty());
		dialog.findViewById(button).performClick();
		// Any tap closes the dialog.
		assertFalse(dialog.isShowing());
		// Robolectric's JsResult records cancel() instead of answering
		return shadowOf(result).wasCancelled() ? Boolean.FALSE : answered.isEmpty() ? null : result.getResult();
	}

	@Test
	public void alertConfirmAndPromptShowTheAppsDialogAndAnswerThePage() throws Exception {
		MyWebViewActivity web = openFromHome(screens);
		WebChromeClient chrome = shadowOf(web.webView).getWebChromeClient();
		String url = Constant.competitionUrl;
		// An alert's button2 answers true, and the alert hides the other button's layout.
		assertEquals(true, answer(r -> chrome.onJsAlert(web.webView, url, "已保存", r), "已保存", R.id.button2));
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.layout_button1).getVisibility());
		// For confirm, button1 answers false and button2 answers true.
		assertEquals(false, answer(r -> chrome.onJsConfirm(web.webView, url, "删除吗？", r), "删除吗？", R.id.button1));
		assertEquals(true, answer(r -> chrome.onJsConfirm(web.webView, url, "删除吗？", r), "删除吗？", R.id.button2));
		// Prompt uses the same buttons with the same answers.
		assertEquals(false, answer(r -> chrome.onJsPrompt(web.webView, url, "备注", "", r), "备注", R.id.button1));
		assertEquals(true, answer(r -> chrome.onJsPrompt(web.webView, url, "备注", "", r), "备注", R.id.button2));
	}

	/** The text of a JavaScript string literal that WebUploadCallback wrote. */
	static String unescape(String literal) {
		Matcher escape = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(literal);
		return escape.replaceAll(m -> Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
	}

	@Test
	public void selectPictureTakesAPhotoUploadsItToThePagesAddressAndAnswersThePage() throws Exception {
		// Mounted external storage lets the photo be saved to a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyWebViewActivity web = openFromHome(screens);
		// Asks for one picture, giving the upload address and the name of the page's callback.
		bridge(web).selectPicture("{\"picnum\":1,\"url\":\"" + Constant.baseUrl + "files/upload.htm\",\"callback\":\"uploaded\"}");
		assertTrue(web.popupWindow.isShowing());
		web.popupWindow.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		// Choosing the camera closes the popup and starts a capture for a result.
		assertFalse(web.popupWindow.isShowing());
		IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

		// the camera app returns its picture as the extra "data"
		shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		// The upload finishes asynchronously. The page is answered by loading a javascript: call
		// to the callback with one quoted string.
		screens.runUntil(() -> shadowOf(web.webView).getLastLoadedUrl().startsWith("javascript:uploaded('"));
		String call = shadowOf(web.webView).getLastLoadedUrl();
		// Removes the call's prefix and its last two characters, the closing quote and
		// parenthesis, then unescapes the text to JSON whose body array describes the upload.
		JSONObject kept = new JSONObject(unescape(call.substring("javascript:uploaded('".length(), call.length() - 2)))
				.getJSONArray("body").getJSONObject(0);
		// The last broadcast is the media scan of the saved photo, and its path locates the file.
		Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		File photo = new File(scan.getData().getPath());
		assertEquals(photo.length(), kept.getLong("size"));
		// The size and the bytes StubServer stored under the returned name must both match the
		// saved photo.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), StubServer.app.files.get(kept.getString("name")));
	}

	@Test
	public void aDownloadGoesToTheBrowserAndAFileInputGetsThePickedOrTakenPicture() throws Exception {
		MyWebViewActivity web = openFromHome(screens);
		// StubServer serves these bytes under the name the link ends with.
		StubServer.app.files.put("waybill.pdf", "%PDF-1.4 运单".getBytes(StandardCharsets.UTF_8));
		String link = Constant.baseUrl + "files/waybill.pdf";
		// the web view fetches the link with its cookies, and hands an attachment to its download listener
		HttpURLConnection get = (HttpURLConnection) new URL(link).openConnection();
		// Sends the web view's cookies for the link, as the web view itself would.
		get.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(link));
		assertEquals(200, get.getResponseCode());
		// The real response's disposition, type and length are passed on.
		shadowOf(web.webView).getDownloadListener().onDownloadStart(link, "Mozilla/5.0",
				get.getHeaderField("Content-Disposition"), get.getContentType(), get.getContentLengthLong());
		Intent view = shadowOf(web).getNextStartedActivity();
		// The download is handed to another app with ACTION_VIEW on the link.
		assertEquals(Intent.ACTION_VIEW + " " + link, view.getAction() + " " + view.getDataString());

		WebChromeClient chrome = shadowOf(web.webView).getWebChromeClient();
		List<Uri[]> files = new ArrayList<Uri[]>();
		// A true return means the app will answer the callback. Each answer is added to files.
		assertTrue(chrome.onShowFileChooser(web.webView, files::add, null));
		IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
		// The chooser wraps a request for image content as its main intent.
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
		Uri image = Uri.parse("content://media/external/images/media/7");
		shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
		// The picked item's URI is passed to the page as its only file.
		assertArrayEquals(new Uri[] { image }, files.get(0));

		// the camera beside the picker saves where its intent says and returns no data
		chrome.onShowFileChooser(web.webView, files::add, null);
		chooser = shadowOf(web).getNextStartedActivityForResult();
		// The capture intent is the first of the chooser's initial intents.
		Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		// With no data returned, the answer is the address that the capture intent named in
		// EXTRA_OUTPUT.
		assertArrayEquals(new Uri[] { capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT) }, files.get(1));
	}
}
