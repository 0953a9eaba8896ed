/*
 * Walks the app from its launcher activity through at most ten screens. Each screen's activity is
 * built from the Intent the previous screen started and optionally signed in. It then gets up to
 * 100 rounds of 100 ms of looper time to start the next screen. After that, its texts are printed
 * and a 480x800 picture of it is saved. The walk ends when a screen starts nothing in time, or
 * after the tenth screen.
 */
package com.mivaro.mlcpcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mlcpcar.ui.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stub.StubServer;

/**
 * Starts the app in Robolectric, its host here (not a test; surefire's name patterns leave it out):
 * starts the replacement servers, launches the manifest's launcher activity as Android would, lets
 * each screen settle, prints its activity and visible texts and writes it to target/screens/.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dlogin=user/password]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// Null when the manifest has no launcher activity, and then no screen runs.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int screen = 1; intent != null && screen <= 10; screen++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup creates, starts and resumes the activity and makes it visible, as a launch
			// does.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			signIn(activity);
			// Stops polling as soon as the screen has started another; after 100 empty rounds
			// intent stays null and the walk ends.
			for (int i = 0; i < 100 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				// The real sleep lets background work, such as server replies, arrive between
				// looper steps.
				Thread.sleep(20);
			}
			show(screen, activity);
		}
	}

	/** With -Dlogin=user/password: taps the guide's start, and signs in on the login screen, as a person does. */
	private static void signIn(Activity activity) {
		// Splitting at the first slash only lets the password contain slashes; with no property or
		// no slash, sign-in is skipped.
		String[] login = System.getProperty("login", "").split("/", 2);
		if (login.length < 2) {
			return;
		}
		if (activity instanceof GuideActivity) {
			((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
			// Page 2 is the guide's last page, where the start view is shown.
			activity.findViewById(R.id.iv_start_weibo).performClick();
		} else if (activity instanceof LoginActivity) {
			((TextView) activity.findViewById(R.id.userNameView)).setText(login[0]);
			((TextView) activity.findViewById(R.id.userPwdView)).setText(login[1]);
			activity.findViewById(R.id.loginBtn).performClick();
		}
	}

	private static void show(int screen, Activity activity) throws Exception {
		// The decor view holds the whole window, so the texts and the picture cover all of it.
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("screen " + screen + ": " + activity.getClass().getName() + texts);
		// A fixed 480x800 layout makes every picture the size of the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// A file with the same screen number and class name from an earlier run is overwritten.
		try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// A view that is not VISIBLE (INVISIBLE or GONE) is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
