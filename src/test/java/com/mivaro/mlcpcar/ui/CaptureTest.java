/*
 * Tests the QR scan screen that a web page opens through startQRCode. The web screen starts
 * CaptureActivity for a result, and the test fires the preview surface's callbacks so the camera
 * opens. It then feeds built NV21 frames through the camera's one-shot preview callback until one
 * decodes. The result is handed back to the web screen, which loads the page's script and exposes
 * the decoded text through the bridge. Setup registers one back camera and records each media
 * player created, so the beep can be checked.
 */
package com.mivaro.mlcpcar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.Screens;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.zixing.CameraManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.ShadowDeviceCamera;

/**
 * Scanning a QR code for a web page. The camera is Robolectric's shadow camera with one back-facing
 * camera (stub/ShadowDeviceCamera: none opens without one); its preview frames are what a camera
 * delivers in its preview format (NV21, 640x480): the luminance of a picture zxing's encoder draws,
 * then the chroma plane.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceCamera.class)
public class CaptureTest {
	/**
	 * The preview size that every built frame has.
	 */
	static final int WIDTH = 640, HEIGHT = 480;
	final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	@Rule
	public final Screens screens = new Screens();
	/**
	 * Every media player the app creates, collected by the create listener so the beep's state can
	 * be read.
	 */
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * The started-for-result request, kept so answer can return the result under the same intent.
	 */
	IntentForResult asked;

	@Before
	public void setUp() throws Exception {
		SignInTest.saveCredentials("carrier01", "mlcp1234", 1);
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		// the beep: any sound the app loads plays for 150 ms
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The scan screen that the page's startQRCode(js) opened, once its preview surface exists. */
	CaptureActivity capture(MyWebViewActivity web) {
		asked = shadowOf(web).getNextStartedActivityForResult();
		// The web screen must ask with request code 4352. The answer is delivered with the intent
		// from this same request.
		assertEquals(4352, asked.requestCode);
		CaptureActivity capture = (CaptureActivity) screens.start(asked.intent);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric's holder does not create the surface on its own, so surfaceCreated is called
		// on each registered callback. The list is copied first so changes to it during the calls
		// do not disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		return capture;
	}

	/** What the scan screen closed with, handed back to the page as Android does. */
	void answer(MyWebViewActivity web, CaptureActivity capture) {
		shadowOf(web).receiveResult(asked.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	static Camera camera(CaptureActivity capture) throws Exception {
		// CameraManager keeps its Camera in a private field named camera, which is read by
		// reflection.
		Field camera = CameraManager.class.getDeclaredField("camera");
		camera.setAccessible(true);
		return (Camera) camera.get(capture.cameraManager);
	}

	/** A preview frame whose picture is the QR code of text (null: a plain grey wall). */
	static byte[] frame(String text) throws Exception {
		// NV21 uses 1.5 bytes per pixel: 640x480 = 307200 luminance bytes, then 153600 chroma
		// bytes, 460800 in all. Filling with 128 gives mid grey with neutral chroma.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			// The 300-wide code is centred: left = (640 - 300) / 2 = 170 and top = (480 - 300) / 2
			// = 90.
			int left = (WIDTH - code.getWidth()) / 2, top = (HEIGHT - code.getHeight()) / 2;
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					// Only the luminance plane, the first WIDTH*HEIGHT bytes, is written: 24 for
					// dark modules and 220 for light ones. The chroma stays neutral.
					frame[(top + y) * WIDTH + left + x] = (byte) (code.get(x, y) ? 24 : 220);
				}
			}
		}
		return frame;
	}

	/** The camera's next preview frame goes to the one-shot callback the app set, which it then drops. */
	static void show(Camera camera, byte[] frame) {
		shadowOf(camera).invokePreviewCallback(frame);
		// After this, a later show reaches the app only if it has set a one-shot callback again
		// since this frame.
		camera.setOneShotPreviewCallback(null);
	}

	@Test
	public void aFrameWithACodeClosesTheScanWithItsTextWhichThePageReadsAfterAFrameWithoutOneDecodedNothing() throws Exception {
		MyWebViewActivity web = WebViewTest.openFromHome(screens);
		WebViewTest.bridge(web).startQRCode("javascript:scanned()");
		CaptureActivity capture = capture(web);
		Camera camera = camera(capture);
		assertTrue(shadowOf(camera).isPreviewing());

		// A grey frame decodes nothing, so the scan screen stays open.
		show(camera, frame(null));
		String text = "https://app.example/waybill?no=DD2024001";
		byte[] code = frame(text);
		// The code frame is offered again and again until the screen finishes, because a frame
		// reaches the app only after it has set its callback again.
		screens.runUntil(() -> {
			show(camera, code);
			return capture.isFinishing();
		});
		// A successful decode vibrates for 200 ms and starts the beep player.
		assertEquals(200, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		// The screen closes with the exact result code 285212675 and releases the camera.
		assertEquals(285212675, shadowOf(capture).getResultCode());
		assertTrue(shadowOf(camera).isReleased());

		answer(web, capture);
		// The web screen loads the script passed to startQRCode, and the bridge returns the
		// decoded text.
		assertEquals("javascript:scanned()", shadowOf(web.webView).getLastLoadedUrl());
		assertEquals(text, WebViewTest.bridge(web).getQRCodeMsg());
	}

	static int icon(Activity activity, int id) {
		// An icon is identified by the resource id its drawable was created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theFlashTogglesTheTorchBackClosesWithoutAResultAndACameraThatCannotOpenSaysSo() throws Exception {
		MyWebViewActivity web = WebViewTest.openFromHome(screens);
		WebViewTest.bridge(web).startQRCode("javascript:scanned()");
		CaptureActivity capture = capture(web);
		Camera camera = camera(capture);
		capture.findViewById(R.id.can_flash_lamp).performClick();
		// Each tap on the lamp switches the flash mode between torch and off and swaps the lamp
		// icon to match.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.led_lamp_open, icon(capture, R.id.can_flash_lamp));
		capture.findViewById(R.id.can_flash_lamp).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.led_lamp_close, icon(capture, R.id.can_flash_lamp));

		capture.findViewById(R.id.capture_back).performClick();
		screens.runUntil(() -> shadowOf(camera).isReleased());
		// Back cancels the scan. On that answer the web screen loads Constant.competitionUrl
		// instead of the script, and the bridge's text is empty.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
		answer(web, capture);
		assertEquals(Constant.competitionUrl, shadowOf(web.webView).getLastLoadedUrl());
		assertEquals("", WebViewTest.bridge(web).getQRCodeMsg());

		// With no camera registered the scan screen shows an error dialog, and its second button
		// finishes the screen as cancelled.
		ShadowCamera.clearCameraInfo();
		WebViewTest.bridge(web).startQRCode("javascript:scanned()");
		CaptureActivity none = capture(web);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.pub_prompt), MainScreenTest.title(dialog));
		assertEquals(app.getString(R.string.camera_error), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.button2).performClick();
		assertTrue(none.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
	}
}
