/*
 * Runs a scan loop between the main thread and a decode thread. The constructor starts preview and
 * asks for one frame for decodeHandler. decode runs ZXing on that frame off the main thread and
 * posts DECODED or DECODE_FAILED back to this main-looper handler, and each failure asks for the
 * next frame. The camera must already be open when this is built, since without it startPreview
 * and requestPreviewFrame do nothing and no frame ever comes.
 */
package com.mivaro.mlcpcar.widget.zixing;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mivaro.mlcpcar.ui.CaptureActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫描流程：开始预览，把每一帧交给解码线程，解码成功后交给CaptureActivity.handleDecode，
 * 失败则取下一帧
 */
public final class CaptureHandler extends Handler {

	/**
	 * DECODE goes to decodeHandler; DECODED and DECODE_FAILED come back to this handler.
	 */
	private static final int DECODE = 1;
	private static final int DECODED = 2;
	private static final int DECODE_FAILED = 3;

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private boolean running = true;

	/**
	 * @param formats 要识别的码制，null为全部
	 * @param charset 字符集，null为自动
	 */
	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> formats, String charset) {
		// Bound to the main looper, so results reach the activity on its UI thread whatever thread
		// builds this.
		super(Looper.getMainLooper());
		this.activity = activity;
		cameraManager = activity.getCameraManager();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (formats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		if (charset != null) {
			hints.put(DecodeHintType.CHARACTER_SET, charset);
		}
		reader.setHints(hints);
		// The thread must be started before getLooper, which returns null for a thread that is not
		// alive.
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		};
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(decodeHandler, DECODE);
	}

	/** 解码线程中执行 */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					cameraManager.buildLuminanceSource(data, width, height))));
		} catch (ReaderException e) {
			// 本帧没有可识别的码
		} finally {
			// Reset after every attempt, success or not, so state from decodeWithState does not
			// carry into the next frame.
			reader.reset();
		}
		if (result != null) {
			obtainMessage(DECODED, result).sendToTarget();
		} else {
			obtainMessage(DECODE_FAILED).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == DECODED) {
			// Cleared before the handoff, so later messages neither request frames nor deliver a
			// second result.
			running = false;
			activity.handleDecode((Result) message.obj);
		} else if (message.what == DECODE_FAILED) {
			cameraManager.requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	public void quit() {
		running = false;
		decodeThread.quit();
		// Queued results are dropped after the thread stops; running=false covers any message
		// still posted afterwards.
		removeMessages(DECODED);
		removeMessages(DECODE_FAILED);
	}
}
