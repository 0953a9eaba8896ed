/*
 * Runs a barcode-scanning screen that opens the camera only once the activity is resumed and the
 * preview surface exists. onResume builds a fresh CameraManager and either opens the camera at
 * once, when the surface already exists, or registers for SurfaceHolder callbacks so
 * surfaceCreated opens it. hasSurface is the flag these two paths share. onPause quits the
 * CaptureHandler and closes the driver, so each resume/pause cycle owns one camera session.
 * handleDecode beeps when the ringer is normal, vibrates, and finishes with a bundle holding the
 * decoded text and the "js" extra from the launching intent.
 */
package com.mivaro.mlcpcar.ui;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.ui.base.BaseActivity;
import com.mivaro.mlcpcar.widget.DialogUtil;
import com.mivaro.mlcpcar.widget.zixing.CameraManager;
import com.mivaro.mlcpcar.widget.zixing.CaptureHandler;
import com.mivaro.mlcpcar.widget.zixing.InactivityTimer;
import com.mivaro.mlcpcar.widget.zixing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 二维码扫描
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	@Override
	protected final BaseActivity getActivityInstance() {
		return this;
	}

	/**
	 * Holds the name of the last lifecycle callback that ran; onCreate, onResume, onPause and
	 * onDestroy each set it.
	 */
	public String lifecycleState = "";

	public CameraManager cameraManager;
	public CaptureHandler captureHandler;
	/**
	 * Tracks the torch state shown by flashLamp; onPause resets both.
	 */
	boolean flashOn = false;
	ImageView flashLamp;
	/**
	 * 返回按钮、打开闪光灯
	 */
	private View.OnClickListener clickListener = new CaptureClickListener(this);
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	/**
	 * In this class these two are only ever set to null, so the CaptureHandler is always built
	 * with null formats and character set.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	private Bundle extras;
	private boolean playBeep;
	private boolean vibrate;
	private String jsParam;
	SurfaceHolder surfaceHolder;
	/**
	 * Stored in a final field so the one listener instance stays attached to beepPlayer across
	 * resumes.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new CaptureCompletionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		lifecycleState = "onCreate";
		backView = (ImageView) findViewById(R.id.capture_back);
		flashLamp = (ImageView) findViewById(R.id.can_flash_lamp);
		backView.setOnClickListener(clickListener);
		flashLamp.setOnClickListener(clickListener);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		surfaceHolder = previewView.getHolder();
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		extras = getIntent().getExtras();
		// jsParam stays null without a "js" extra, and handleDecode then puts null into the result
		// bundle.
		if(extras != null && extras.containsKey("js")){
			jsParam = extras.getString("js");
		}
	}

	private ImageView backView;
	private SurfaceView previewView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lifecycleState = "onDestroy";
		if (viewfinderView != null) {
			viewfinderView.recycleBitmaps();
		}
		inactivityTimer.shutdown();
	}

	@Override
	protected void onPause() {
		super.onPause();
		lifecycleState = "onPause";
		// The flash icon and flag are reset because the camera is closed below, so the next
		// session starts with the lamp shown off.
		flashLamp.setImageResource(R.drawable.led_lamp_close);
		flashOn = false;
		if (captureHandler != null) {
			captureHandler.quit();
			// Nulling the handler makes initCamera build a new one on the next resume.
			captureHandler = null;
		}
		if (cameraManager != null) {
			cameraManager.closeDriver();
		}
		// onResume always creates a new CameraManager, so the old one is dropped here whether or
		// not it was open.
		cameraManager = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This must run before initCamera below, which uses cameraManager.
		cameraManager = new CameraManager(this);
		lifecycleState = "onResume";
		
		// When the surface survived the pause, surfaceCreated will not fire again, so the camera
		// is opened directly.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn the scan beep off for this session.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// 初始化声音
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(0.10f, 0.10f);
				beepPlayer.prepare();
			} catch (IOException e) {
				// With a null player, handleDecode skips the beep.
				beepPlayer = null;
			}
		}
		// vibrate is set to true on every resume, so the decode vibration does not depend on the
		// ringer mode.
		vibrate = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// This guard stops a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
		// camera on a dead surface.
		hasSurface = false;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// When opening the driver fails in any way, an error dialog is shown and no handler is
		// created, so no decoding starts.
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException ioe) {
			showCameraError();
			return;
		} catch (RuntimeException e) {
			showCameraError();
			return;
		}
		// An existing handler is reused; onPause nulls it, so a new one is made once per session.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	private void showCameraError() {
		String titleValue = getString(R.string.pub_prompt);
		String messageValue = getString(R.string.camera_error);
		String buttonName = getString(R.string.pub_confirm);
		// The dialog's button gets a CaptureBackClickListener bound to this activity.
		DialogUtil.showAlertDialog(this, titleValue, messageValue, buttonName, new CaptureBackClickListener(this), Boolean.valueOf(false));
	}

	public final void handleDecode(Result rawResult) {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
		// The inactivity timer is notified before the activity finishes.
		inactivityTimer.onActivity();
		String result = rawResult.getText();
		// A null or empty decode is turned into "" so the "msg" extra is never null.
		if(TextUtils.isEmpty(result)){
			result = "";
		}
		Bundle bundle = new Bundle();
		bundle.putString("msg", result);
		bundle.putString("js", jsParam);
		// The bundle goes back with the fixed result code 285212675.
		finishWithResult(bundle, 285212675);
	}

	/**
	 * This returns null between onPause and the next successful camera open.
	 */
	public final Handler getHandler() {
		return captureHandler;
	}

	public final CameraManager getCameraManager() {
		return cameraManager;
	}
}
