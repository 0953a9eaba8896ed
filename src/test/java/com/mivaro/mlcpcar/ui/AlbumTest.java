/*
 * Drives the picture flow that a web page starts through the bridge's selectPicture. The popup's
 * album item opens a folder list, a folder opens a photo grid, checked photos can be previewed in
 * a gallery, and sending uploads them to the page's url and then loads the page's named callback.
 * Before each test a stub media provider is installed with four photos in two folders, and it is
 * shut down after. The stub server keeps uploaded files by name so their bytes can be compared.
 * The helpers wait with screens.runUntil until thumbnails are decoded, because lists and images
 * fill in asynchronously.
 */
package com.mivaro.mlcpcar.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.Screens;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.photo.ImageItem;
import com.mivaro.mlcpcar.widget.photo.PhotoView;
import com.mivaro.mlcpcar.widget.photo.ViewPagerFixed;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.MediaProvider;
import stub.StubServer;

/**
 * A page's selectPicture answered from the album: the phone's photo folders, a folder's photos,
 * their preview, and the upload to the page's address.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	@Rule
	public final Screens screens = new Screens();

	MediaProvider media;

	@Before
	public void setUp() throws Exception {
		media = MediaProvider.install();
		// Three Camera photos and one screenshot give two folders. IMG_3 is portrait 480x640 and
		// is the Camera photo the tests expect to be shown first.
		media.photo("Camera", "IMG_1.jpg", 640, 480, 0xd32f2f);
		media.photo("Camera", "IMG_2.jpg", 640, 480, 0x388e3c);
		media.photo("Screenshots", "Screenshot_1.png", 360, 640, 0x616161);
		media.photo("Camera", "IMG_3.jpg", 480, 640, 0x1976d2);
		// Saved credentials let the home screen open signed in for WebViewTest.openFromHome.
		SignInTest.saveCredentials("carrier01", "mlcp1234", 1);
	}

	@After
	public void tearDown() {
		media.shutdown();
	}

	/** The page asks for up to picnum pictures and the album button is tapped: the folders. */
	ImageFileActivity album(MyWebViewActivity web, int picnum) throws Exception {
		// The argument sets the page's limit picnum, the upload address built from
		// Constant.baseUrl, and the name of the JavaScript function to call with the reply.
		WebViewTest.bridge(web).selectPicture("{\"picnum\":" + picnum + ",\"url\":\"" + Constant.baseUrl + "files/upload.htm\",\"callback\":\"uploaded\"}");
		web.popupWindow.getContentView().findViewById(R.id.item_popupwindows_photo).performClick();
		// screens.next returns the activity that the web screen started, which here is the folder
		// list.
		return (ImageFileActivity) screens.next(web);
	}

	static String size(Drawable drawable) {
		// Anything not backed by a bitmap, including a missing drawable, counts as not loaded and
		// gives null, and the waits below poll on that.
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		return bitmap == null ? null : bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	static void tap(AdapterView<?> list, int position) {
		// The row view, its position and the position again as id reach the item click listener
		// the way a tap on a list row does.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** The list of folders, shown with their thumbnails. */
	ListView shown(ImageFileActivity folders) throws Exception {
		ListView list = (ListView) folders.findViewById(R.id.myList);
		// Waits until both folder rows exist and each row's thumbnail has a decoded bitmap,
		// because rows and images arrive asynchronously.
		screens.runUntil(() -> list.getChildCount() == 2 && size(((ImageView) list.getChildAt(0).findViewById(R.id.file_image)).getDrawable()) != null
				&& size(((ImageView) list.getChildAt(1).findViewById(R.id.file_image)).getDrawable()) != null);
		return list;
	}

	/** The Camera folder opened from the folders, its grid shown with its thumbnails. */
	AlbumActivity camera(ImageFileActivity folders) throws Exception {
		ListView list = shown(folders);
		// The test does not assume a folder order, so it finds the Camera row by its label.
		int row = ((TextView) list.getChildAt(0).findViewById(R.id.file_txt)).getText().toString().startsWith("Camera") ? 0 : 1;
		tap(list, row);
		AlbumActivity album = (AlbumActivity) screens.next(folders);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		// The Camera folder holds three photos, so three cells with decoded images mean the grid
		// is ready.
		screens.runUntil(() -> grid.getChildCount() == 3 && size(image(grid, 0).getDrawable()) != null
				&& size(image(grid, 1).getDrawable()) != null && size(image(grid, 2).getDrawable()) != null);
		return album;
	}

	static ImageView image(GridView grid, int position) {
		return (ImageView) grid.getChildAt(position).findViewById(R.id.image_view);
	}

	static CheckBox check(GridView grid, int position) {
		return (CheckBox) grid.getChildAt(position).findViewById(R.id.choosedbt);
	}

	static String path(GridView grid, int position) {
		return ((ImageItem) grid.getItemAtPosition(position)).getImagePath();
	}

	/** An activity that finished hands its result to the one that started it, as Android does. */
	static void returned(Activity to, Activity from) {
		assertTrue(from.isFinishing());
		// Robolectric does not carry results between activities by itself. The finished activity's
		// intent, result code and result data are therefore passed to the caller's result handling
		// here.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The files the page's callback was told of, checked against the server's, by the paths uploaded. */
	static void uploaded(MyWebViewActivity web, String... paths) throws Exception {
		String call = shadowOf(web.webView).getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:uploaded('"));
		// The callback is loaded as javascript:uploaded('...'), so the literal lies between that
		// prefix and the last two characters, the closing quote and parenthesis.
		String literal = call.substring("javascript:uploaded('".length(), call.length() - 2);
		// Each backslash escape in the literal is undone by keeping only the escaped character,
		// which yields the server's reply JSON with its body list of stored files.
		JSONArray kept = new JSONObject(Pattern.compile("\\\\(.)").matcher(literal).replaceAll("$1")).getJSONArray("body");
		assertEquals(paths.length, kept.length());
		for (int i = 0; i < paths.length; i++) {
			// Each entry's name looks up the bytes the stub server stored, and those must equal
			// the picked file byte for byte, in the order given.
			assertArrayEquals(Files.readAllBytes(Paths.get(paths[i])), StubServer.app.files.get(kept.getJSONObject(i).getString("name")));
		}
	}

	@Test
	public void photosPickedUpToThePagesNumberArePreviewedUploadedAndAnswerThePage() throws Exception {
		MyWebViewActivity web = WebViewTest.openFromHome(screens);
		ImageFileActivity folders = album(web, 2);
		ListView list = shown(folders);
		String[] rows = new String[2];
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			rows[i] = ((TextView) row.findViewById(R.id.file_txt)).getText() + " " + size(((ImageView) row.findViewById(R.id.file_image)).getDrawable());
		}
		// each folder with its count and the thumbnail of its newest photo
		assertEquals("Camera(3) 96x128", rows[0].startsWith("Camera") ? rows[0] : rows[1]);
		assertEquals("Screenshots(1) 72x128", rows[0].startsWith("Camera") ? rows[1] : rows[0]);

		AlbumActivity album = camera(folders);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		assertTrue(path(grid, 0).endsWith("/Camera/IMG_3.jpg"));
		// The grid uses the same 128 fit: the portrait IMG_3 first at 96x128, then the two 640x480
		// landscapes at 128x96.
		assertEquals("96x128 128x96 128x96", size(image(grid, 0).getDrawable()) + " " + size(image(grid, 1).getDrawable()) + " "
				+ size(image(grid, 2).getDrawable()));
		TextView send = (TextView) album.findViewById(R.id.ok_button);
		check(grid, 0).performClick();
		check(grid, 1).performClick();
		assertEquals("(2)完成", send.getText().toString());
		check(grid, 2).performClick();
		// A third check beyond the page's picnum of 2 is undone, and a toast states the limit.
		assertFalse(check(grid, 2).isChecked());
		assertEquals(app.getString(R.string.only_choose_num, 2), Screens.toast());

		album.findViewById(R.id.preview).performClick();
		GalleryActivity gallery = (GalleryActivity) screens.next(album);
		// Preview opens the gallery with only the two checked photos, and each of them is marked
		// selected.
		assertEquals(2, gallery.items.size());
		CheckBox selected = (CheckBox) gallery.findViewById(R.id.gallery_del);
		assertTrue(selected.isChecked());
		ViewGroup pager = (ViewGroup) gallery.findViewById(R.id.gallery01);
		screens.runUntil(() -> pager.getChildCount() == 2);
		// the selected photos, each at full size
		Set<String> pages = new HashSet<String>();
		for (int i = 0; i < 2; i++) {
			pages.add(size(((PhotoView) pager.getChildAt(i)).getDrawable()));
		}
		// The pages hold full-size decodes, one landscape and one portrait. A set is used because
		// the order in which the pager builds its pages is not checked.
		assertEquals(new HashSet<String>(Arrays.asList("480x640", "640x480")), pages);
		// Unchecking here drops that photo. Going back returns the smaller selection to the grid,
		// which then clears cell 0's check.
		selected.performClick();
		assertFalse(selected.isChecked());
		assertEquals("(1)完成", ((TextView) gallery.findViewById(R.id.send_button)).getText().toString());
		gallery.findViewById(R.id.back).performClick();
		returned(album, gallery);
		// The grid updates only after the result arrives, so the test waits instead of asserting
		// at once.
		screens.runUntil(() -> !check(grid, 0).isChecked());
		check(grid, 2).performClick();
		assertTrue(check(grid, 1).isChecked() && check(grid, 2).isChecked());

		// The paths are read before sending, while the grid is still live.
		String[] picked = { path(grid, 1), path(grid, 2) };
		send.performClick();
		// Sending uploads the photos and then finishes both the grid and the folder list. The
		// folder list's result reaching the web screen leads to the page callback that uploaded
		// checks.
		screens.runUntil(folders::isFinishing);
		assertTrue(album.isFinishing());
		returned(web, folders);
		uploaded(web, picked);
	}

	@Test
	public void aPhotoOpenedFromTheGridIsSentFromTheGalleryAndCancelAnswersNothing() throws Exception {
		MyWebViewActivity web = WebViewTest.openFromHome(screens);
		ImageFileActivity folders = album(web, 1);
		AlbumActivity album = camera(folders);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		String photo = path(grid, 1);
		// Tapping a photo's image rather than its check box opens the gallery at that photo, which
		// starts out unselected.
		image(grid, 1).performClick();
		GalleryActivity gallery = (GalleryActivity) screens.next(album);
		assertEquals(photo, gallery.items.get(gallery.position).getImagePath());
		CheckBox selected = (CheckBox) gallery.findViewById(R.id.gallery_del);
		assertFalse(selected.isChecked());
		// paging to the last photo and to the first: the pages left behind leave the pager
		ViewPagerFixed pager = (ViewPagerFixed) gallery.findViewById(R.id.gallery01);
		screens.runUntil(() -> pager.getChildCount() == 3);
		// Jumping to the last page and back to the first leaves two pages in the pager. Returning
		// to the middle page has all three built again.
		pager.setCurrentItem(2, false);
		pager.setCurrentItem(0, false);
		assertEquals(2, pager.getChildCount());
		pager.setCurrentItem(1, false);
		assertEquals(3, pager.getChildCount());
		selected.performClick();
		assertEquals("(1)完成", ((TextView) gallery.findViewById(R.id.send_button)).getText().toString());
		// Sending from the gallery finishes the gallery, the grid and the folder list together.
		gallery.findViewById(R.id.send_button).performClick();
		screens.runUntil(folders::isFinishing);
		assertTrue(album.isFinishing() && gallery.isFinishing());
		returned(web, folders);
		uploaded(web, photo);

		// The last loaded URL is kept so the test can show that a cancelled pick loads nothing
		// new.
		String answered = shadowOf(web.webView).getLastLoadedUrl();
		ImageFileActivity cancelled = album(web, 1);
		shown(cancelled);
		// The title bar's right button cancels the folder list. Its result reaches the web screen,
		// but the last loaded URL stays the same, so no callback runs.
		cancelled.findViewById(R.id.rigth).performClick();
		returned(web, cancelled);
		assertEquals(answered, shadowOf(web.webView).getLastLoadedUrl());
	}

	@Test
	public void anUploadAfterTheSessionEndedFailsAndKeepsTheSelection() throws Exception {
		MyWebViewActivity web = WebViewTest.openFromHome(screens);
		ImageFileActivity folders = album(web, 1);
		AlbumActivity album = camera(folders);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		check(grid, 0).performClick();
		// Ending the server's sessions makes the upload fail.
		StubServer.signIn.endSessions();
		album.findViewById(R.id.ok_button).performClick();
		screens.runUntil(() -> "上传失败".equals(Screens.toast()));
		// On failure both screens stay open, the check stays set, and the server stores nothing.
		assertFalse(folders.isFinishing() || album.isFinishing());
		assertTrue(check(grid, 0).isChecked());
		assertTrue(StubServer.app.files.isEmpty());
	}
}
