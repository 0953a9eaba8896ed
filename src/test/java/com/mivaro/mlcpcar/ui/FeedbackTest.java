/*
 * Tests the feedback screen reached from the settings tab. Text is typed with a live count capped
 * at 500, up to three photos are picked through the system picker and shown scaled, and sending
 * goes to the stub app server, after which the screen finishes with a toast. A second test ends
 * the server's sessions first, so sending leads to the login screen. Photos come from a stub media
 * provider installed for each test instance and shut down after it.
 */
package com.mivaro.mlcpcar.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.Screens;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.AppServer;
import stub.MediaProvider;
import stub.StubServer;

/** Feedback from the settings: its text and photos from the phone's pictures, sent to the app server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	@Rule
	public final Screens screens = new Screens();

	/**
	 * The provider is installed during field initialization, so it exists before any activity
	 * starts.
	 */
	final MediaProvider media = MediaProvider.install();
	Activity main;

	@After
	public void tearDown() {
		media.shutdown();
	}

	/** Signed in, the settings' feedback row tapped. */
	FeedbackActivity fromSettings() throws Exception {
		main = MainScreenTest.signedIn(screens);
		((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(2).performClick();
		screens.runUntil(() -> main.findViewById(R.id.my_feedback) != null);
		main.findViewById(R.id.my_feedback).performClick();
		return (FeedbackActivity) screens.next(main);
	}

	/** As the keyboard types: text goes in at the cursor. */
	static void type(EditText edit, String text) {
		// Inserting at the selection end fires the text watchers as typing would, and those drive
		// the counter.
		edit.getText().insert(edit.getSelectionEnd(), text);
	}

	/** The size of the picture a grid cell shows (its ImageView). */
	static String shown(GridView grid, int position) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(position).findViewById(R.id.imgView)).getDrawable()).getBitmap();
		return shown.getWidth() + "x" + shown.getHeight();
	}

	@Test
	public void feedbackSendsItsTextAndUpToThreePickedPhotosCompressedAndReturnsToSettings() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Uri[] photos = { media.photo("Camera", "IMG_1.jpg", 640, 480, 0xd32f2f), media.photo("Camera", "IMG_2.jpg", 400, 400, 0x388e3c),
				media.photo("Camera", "IMG_3.jpg", 480, 640, 0x1976d2) };
		FeedbackActivity feedback = fromSettings();

		feedback.findViewById(R.id.rigth).performClick();
		// Sending with no text shows a warning toast.
		assertEquals(app.getString(R.string.feedback_not_content_text), Screens.toast());
		EditText text = (EditText) feedback.findViewById(R.id.expressionView);
		TextView count = (TextView) feedback.findViewById(R.id.numberView);
		type(text, "装货地址");
		assertEquals("4/500", count.getText().toString());
		type(text, "有误".repeat(248));
		type(text, "。");
		// 4 + 248 × 2 = 500 characters fill the limit, so the final character is dropped and the
		// text stays at 500.
		assertEquals("500/500", count.getText().toString());
		assertEquals(500, text.length());

		GridView grid = (GridView) feedback.findViewById(R.id.mListView);
		for (Uri photo : photos) {
			// While there is room, the last cell is the add button. Tapping it starts ACTION_PICK
			// on external images.
			int add = grid.getCount() - 1;
			grid.performItemClick(grid.getChildAt(add), add, add);
			IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK + " " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getAction() + " " + pick.intent.getData());
			// the picker answers the picture's content URI
			shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
			// Each pick's result is delivered directly, then the test waits until the rebuilt grid
			// has a view for every item.
			screens.runUntil(() -> grid.getChildCount() == grid.getCount());
		}
		// three photos, and no more room
		assertEquals(3, grid.getCount());
		// Cells fit the longer side to 300: 640x480 gives 300x225, 400x400 gives 300x300, and
		// 480x640 gives 225x300.
		assertEquals("300x225 300x300 225x300", shown(grid, 0) + " " + shown(grid, 1) + " " + shown(grid, 2));
		grid.getChildAt(1).findViewById(R.id.delBtn).performClick();
		// Deleting the middle photo brings the add cell back as the third cell, which has a hidden
		// delete button.
		screens.runUntil(() -> grid.getChildCount() == 3 && grid.getChildAt(2).findViewById(R.id.delBtn).getVisibility() != ImageView.VISIBLE);
		assertEquals("300x225 225x300", shown(grid, 0) + " " + shown(grid, 1));
		// Tapping a photo cell opens the original file in an image viewer, not the scaled copy.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent view = shadowOf(feedback).getNextStartedActivity();
		String original = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/IMG_3.jpg";
		assertEquals(Intent.ACTION_VIEW + " file://" + original + " image/*", view.getAction() + " " + view.getData() + " " + view.getType());

		feedback.findViewById(R.id.rigth).performClick();
		screens.runUntil(feedback::isFinishing);
		assertEquals(app.getString(R.string.feedback_ok_text), Screens.toast());
		// still showing after the screen has finished
		assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
		AppServer.Feedback sent = StubServer.app.feedbacks.get(0);
		// The server receives the signed-in user and the text without the dropped final character.
		assertEquals("carrier01 装货地址" + "有误".repeat(248), sent.user + " " + sent.content);
		assertEquals(2, sent.pictures.size());
		for (int i = 0; i < 2; i++) {
			// the pictures shown, as the app saved them
			assertArrayEquals(Files.readAllBytes(Paths.get((String) feedback.picItems.get(i).get("filePath"))), sent.pictures.get(i));
		}
		Bitmap first = BitmapFactory.decodeByteArray(sent.pictures.get(0), 0, sent.pictures.get(0).length);
		assertEquals("300x225", first.getWidth() + "x" + first.getHeight());
		// Finishing returns to the main screen, which stays open.
		assertTrue(MainActivity.class.isInstance(main) && !main.isFinishing());
	}

	@Test
	public void feedbackAfterTheSessionEndedSignsOut() throws Exception {
		FeedbackActivity feedback = fromSettings();
		type((EditText) feedback.findViewById(R.id.expressionView), "回单上传不了");
		StubServer.signIn.endSessions();
		feedback.findViewById(R.id.rigth).performClick();
		// With the session ended, sending opens the login screen, finishes both the feedback and
		// main screens, and stores no feedback.
		assertEquals(LoginActivity.class, screens.next(feedback).getClass());
		assertTrue(feedback.isFinishing() && main.isFinishing());
		assertTrue(StubServer.app.feedbacks.isEmpty());
	}
}
