package stub;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera service, as the app meets it (not part of the app): Robolectric's camera, whose
 * open() answers null, as Android's does, when the device has no back-facing camera.
 */
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
	@Implementation
	protected static Camera open() {
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(id, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return ShadowCamera.open();
			}
		}
		return null;
	}
}
