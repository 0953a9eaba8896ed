package com.mivaro.mlcpcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.tsz.afinal.http.HttpHandler;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/**
 * Runs the app's screens as Android does: builds each screen the app starts, destroys the ones it
 * finishes, and lets the main looper work (timers, and the servers' answers as they arrive). As a
 * test's rule it serves each test, and lets the app's requests answer before the test ends, so that
 * none reaches the next.
 */
public final class Screens extends ExternalResource {
	/**
	 * These are the screens built and not yet destroyed. runUntil destroys the ones that finish.
	 */
	private final List<ActivityController<? extends Activity>> open = new ArrayList<ActivityController<? extends Activity>>();

	/**
	 * The servers up with their first data, and the app as installed and started before: no logout
	 * under way (Constant.debugMode outlives a test), its version's guide seen.
	 */
	@Override
	protected void before() throws Exception {
		StubServer.start();
		// The servers live across tests, and reset drops what an earlier test left in them.
		StubServer.signIn.reset();
		StubServer.app.reset();
		Constant.debugMode = false;
		// The stored version matches the app's versionName 1.0, so the launch goes past the guide.
		PrefsUtil.putString(RuntimeEnvironment.getApplication(), Constant.nodeKey, "VersionName", "1.0");
	}

	/** The launcher's screen, as the home screen starts it. */
	public Activity launch() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	public Activity start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			// The controller is kept so runUntil can destroy the activity once it finishes.
			open.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until from starts a screen, and starts it. */
	public Activity next(Activity from) throws Exception {
		// A one-element array is used because the lambda may assign to an element but not to a
		// local.
		Intent[] started = new Intent[1];
		runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return start(started[0]);
	}

	/** Lets the app work, 100 ms of its clock at a time, until done holds (30 s of real time at most). */
	public void runUntil(Callable<Boolean> done) throws Exception {
		// 1500 rounds of 100 ms app time plus a 20 ms sleep give 150 s of app clock and at least
		// 30 s of real time.
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The loop walks a copy because finished controllers are removed from open inside it.
			for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(open)) {
				if (controller.get().isFinishing()) {
					open.remove(controller);
					// The steps run in lifecycle order, as Android takes a finishing activity
					// down.
					controller.pause().stop().destroy();
				}
			}
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the app did not get there");
	}

	@Override
	protected void after() {
		try {
			runUntil(() -> {
				// While requests run, keep waiting. Once none run, idle the looper to deliver
				// their callbacks, then check again, because a callback may start another request.
				if (HttpHandler.running() > 0) {
					return false;
				}
				shadowOf(Looper.getMainLooper()).idle();
				return HttpHandler.running() == 0;
			});
		} catch (Exception e) {
			// after() cannot throw checked exceptions, so they are wrapped.
			throw new AssertionError(e);
		}
	}

	/** The text of the toast shown last (the app's toasts are its own toast_view). */
	public static String toast() {
		// This is null when no toast has been shown yet.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
	}
}
