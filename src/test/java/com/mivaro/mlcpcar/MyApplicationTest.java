/*
 * Checks the first launch and the crash logger under Robolectric. The first test empties the city
 * table and launches the launcher activity, then checks the version text. It lets two seconds of
 * looper time pass, which must fill the table from the mlcp_t_city asset and start the guide, and
 * then pages through the guide. The second test sets a handler as the runtime's, runs onCreate
 * again so the app installs its own handler, and sends a crash to the default handler. It then
 * checks the log file and that the runtime's handler still got the crash.
 */
package com.mivaro.mlcpcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mlcpcar.db.DatabaseManager;
import com.mivaro.mlcpcar.db.DatabaseOperator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's start: the first run's screens and the crash logger it installs. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Test
	public void freshInstallShowsTheVersionFillsTheCitiesAndOpensTheThreeGuidePages() throws Exception {
		// a fresh install's city table is empty (the provider keeps the run's first database)
		DatabaseOperator db = DatabaseManager.getOperator();
		db.delete("mlcp_t_city", null, null);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		assertEquals("当前版本V1.0，版权所有", ((TextView) welcome.findViewById(R.id.version)).getText().toString());

		// Two seconds of looper time let the welcome screen's posted work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		BufferedReader asset = new BufferedReader(new InputStreamReader(app.getAssets().open("mlcp_t_city"), "UTF-8"));
		// The table must hold one row per non-empty line of the asset.
		assertEquals(asset.lines().filter(line -> !line.isEmpty()).count(), db.count("mlcp_t_city").longValue());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// The welcome screen finishes itself after starting the guide.
		assertTrue(welcome.isFinishing());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ll);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// On page 1, dot 0 is enabled and dot 1 is disabled.
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		pager.setCurrentItem(2);
		// On the last page the dots are gone and the start view shows.
		assertEquals(View.GONE, dots.getVisibility());
		assertTrue(guide.findViewById(R.id.iv_start_weibo).isShown());
	}

	@Test
	public void crashLoggerWritesTheUncaughtExceptionWithTheDeviceFields() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Android's runtime has its own handler in place before the app starts; the app goes on it
		List<Throwable> runtime = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> runtime.add(e));
		IllegalStateException crash = new IllegalStateException("boom", new ArithmeticException("cause"));
		try {
			// Robolectric already ran onCreate; running it again makes the app's handler wrap the
			// one set above.
			app.onCreate();
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		} finally {
			// Reset in finally, so no handler outlives this test even when onCreate throws.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}

		File[] logs = new File(Environment.getExternalStorageDirectory(), "crash").listFiles();
		// Exactly one log file must exist, named "crash-" followed by digits and dashes.
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().matches("crash-[-0-9]+\\.log"));
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log.contains("versionName=1.0\n"));
		assertTrue(log.contains("MODEL="));
		assertTrue(log.contains("java.lang.IllegalStateException: boom"));
		assertTrue(log.contains("java.lang.ArithmeticException: cause"));
		// The runtime's handler received the crash exactly once.
		assertEquals(1, runtime.size());
	}
}
