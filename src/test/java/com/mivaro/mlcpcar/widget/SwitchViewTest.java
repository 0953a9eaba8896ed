package com.mivaro.mlcpcar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The switch as it is drawn: a tap turns it on, a cancelled touch does not, and it fits a new size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwitchViewTest {

	private static final int ON = 0xFF1470CE;

	/** The pixel once the switch has drawn its animation to the end. */
	private static int pixel(SwitchView view, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 11; i++) {
			// Cleared before each draw so the pixel read comes from the last frame alone, not from
			// marks left by earlier ones.
			bitmap.eraseColor(0);
			view.draw(new Canvas(bitmap));
		}
		return bitmap.getPixel(x, y);
	}

	private static void touch(SwitchView view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	@Test
	public void aTapTurnsItOnACancelledTouchDoesNotAndASmallerSizeDrawsOnlyTheNewTrack() {
		SwitchView view = new SwitchView(RuntimeEnvironment.getApplication(), null);
		// Laid out at double the size first, so anything still drawn for the old size would show
		// at (98, 2) after the second layout.
		view.layout(0, 0, 200, 130);
		view.layout(0, 0, 100, 65);
		// outside the new track's rounded right end, inside the old track
		assertEquals(0, pixel(view, 98, 2));

		// a scrolling parent takes the touch over: still off, the knob over the left end
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_CANCEL);
		assertNotEquals(ON, pixel(view, 10, 30));
		// A down followed by an up is a tap, unlike the down and cancel above, so only this one
		// turns the switch on.
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
		assertEquals(ON, pixel(view, 10, 30));
	}
}
