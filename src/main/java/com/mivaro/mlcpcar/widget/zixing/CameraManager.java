/*
 * Wraps one android.hardware.Camera. openDriver opens it and binds the preview surface,
 * startPreview and stopPreview switch preview on and off as tracked by previewing, and
 * requestPreviewFrame arms a one-shot callback that posts a single frame to a Handler. Every
 * method checks camera for null, so calls before openDriver or after closeDriver do nothing.
 * Frames arrive only after open and startPreview, one per request.
 */
package com.mivaro.mlcpcar.widget.zixing;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.mivaro.mlcpcar.ui.CaptureActivity;

import java.io.IOException;

/**
 * 相机管理：打开、关闭相机，预览，闪光灯，并把预览帧交给解码线程
 */
public final class CameraManager {

	private Camera camera;
	private boolean previewing;

	public CameraManager(CaptureActivity activity) {
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			// Stopping first resets previewing, so after a later openDriver, startPreview is not
			// skipped on the new camera.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback first keeps a pending frame request from firing after
			// preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 下一帧预览数据以消息what发给handler：arg1宽，arg2高，obj数据
	 */
	void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					// The size is read when the frame arrives, so width and height match the live
					// preview settings.
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// The crop is the whole frame (offset 0,0, full width and height), not mirrored.
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}

	public void turnOnFlash() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void turnOffFlash() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
