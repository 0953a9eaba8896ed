/*
 * Tests the main screen from a signed-in start against the stub app server. It covers the unread
 * badge and push broadcasts, the home banners and menu entries with their cache and pull to
 * refresh, the version check and APK download, settings with push registration and sign-out, and
 * the splash picture download. signedIn saves credentials, launches the app and returns the screen
 * the launcher opened. started pops the next started intent so each tap is checked on its own.
 * Asynchronous work is awaited with screens.runUntil.
 */
package com.mivaro.mlcpcar.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivaro.cloud.push.pushservice.PushStarter;
import com.mivaro.cloud.push.pushservice.util.PushServiceState;
import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.Screens;
import com.mivaro.mlcpcar.service.UpdateApkService;
import com.mivaro.mlcpcar.util.AppUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import net.tsz.afinal.http.HttpHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The main screen's jobs, from a signed-in start, against the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	@Rule
	public final Screens screens = new Screens();

	/** MainActivity, started as the app starts with the saved account carrier01. */
	Activity signedIn() throws Exception {
		return signedIn(screens);
	}

	static Activity signedIn(Screens screens) throws Exception {
		SignInTest.saveCredentials("carrier01", "mlcp1234", 1);
		// screens.launch starts the app's first screen, and next returns the activity that screen
		// opened, which with saved credentials must be MainActivity.
		Activity main = screens.next(screens.launch());
		assertEquals(MainActivity.class, main.getClass());
		return main;
	}

	static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Clearing the queue means each call sees only what the latest tap started; when nothing
		// was started the result is null.
		shadowOf(from).clearNextStartedActivities();
		return intent;
	}

	@Test
	public void mainShowsHomeFirstCountsUnreadMessagesAndFollowsPushBroadcasts() throws Exception {
		MainActivity main = (MainActivity) signedIn();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab);
		// The tab at index 1 is checked at start, and its fragment is the one shown.
		assertEquals(tabs.getChildAt(1).getId(), tabs.getCheckedRadioButtonId());
		assertTrue(main.fragments.get(1).isVisible());
		TextView badge = (TextView) main.findViewById(R.id.countView);
		// the announcements' unread count (type 1) is not in the sum
		screens.runUntil(() -> "5".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());

		for (int i = 0; i < 95; i++) {
			// Ninety-five more messages push the sum past 99, which the badge shows as 99+ once a
			// push_refresh broadcast makes the screen count again.
			StubServer.app.messages.add(new String[] { "m" + i, "2002", "", "", "2026-12-12 00:00:00", "null", "0" });
		}
		app.sendBroadcast(new Intent("com.mivaro.mlcpcar.message").putExtra("message", "push_refresh"));
		screens.runUntil(() -> "99+".equals(badge.getText().toString()));

		main.findViewById(R.id.goods).performClick();
		Activity goods = screens.next(main);
		// A push_message broadcast closes the screen on top and switches the main screen to the
		// first tab.
		app.sendBroadcast(new Intent("com.mivaro.mlcpcar.message").putExtra("message", "push_message"));
		screens.runUntil(goods::isDestroyed);
		assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());
		assertTrue(main.fragments.get(0).isVisible());
		assertFalse(main.fragments.get(1).isVisible());
	}

	@Test
	public void homeShowsCachedThenServedBannersOpensTheirLinksAndMenuEntriesAndRefreshesOnPull() throws Exception {
		MainActivity main = (MainActivity) signedIn();
		ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.ad_view)).getChildAt(0);
		// Waits until the adapter holds both served banners and the first page shows a decoded
		// image.
		screens.runUntil(() -> banner.getAdapter().getCount() == 2 && ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		banner.getChildAt(0).performClick();
		Intent page = started(main);
		assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://app.example/mlcp/vehicle/competition/bidIndex.htm", page.getStringExtra("url"));
		banner.getChildAt(1).performClick();
		// The first banner's link opens in the app's web screen, while the second opens through
		// ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, (page = started(main)).getAction());
		assertEquals("https://app.example/mlcp/aboutus.htm", page.getDataString());

		int[] entries = { R.id.goods, R.id.competition, R.id.release_vehicle, R.id.my_car_source, R.id.transaction_management, R.id.freight_adjustment };
		String[] opened = { BiddingSupplyActivity.class.getName(), Constant.bidIndexUrl, Constant.releaseVehicleUrl, Constant.vehicleIndexUrl,
				OrderManagementActivity.class.getName(), Constant.freightApplyUrl };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			page = started(main);
			// Native screens are checked by class name, and web entries by their url extra.
			assertEquals(opened[i], page.hasExtra("url") ? page.getStringExtra("url") : page.getComponent().getClassName());
		}

		// the next start shows the kept banners, which an answer without ads leaves; a pull brings the server's new ones
		String[] ad = StubServer.app.ads.get(0);
		// With the server's ads emptied, the next start still shows the two banners kept from the
		// earlier answer.
		StubServer.app.ads.clear();
		MainActivity again = (MainActivity) signedIn();
		ViewPager kept = (ViewPager) ((ViewGroup) again.findViewById(R.id.ad_view)).getChildAt(0);
		assertEquals(2, kept.getAdapter().getCount());
		StubServer.app.ads.addAll(Arrays.asList(ad, ad, ad));
		View frame = again.findViewById(R.id.material_style_ptr_frame);
		long now = SystemClock.uptimeMillis();
		for (float[] step : new float[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_MOVE, 900 },
				{ MotionEvent.ACTION_UP, 900 } }) {
			// Down at y 10, moves to 60 and then 900, and up at 900 make a long pull on the frame.
			// The refresh it starts brings the three new banners.
			frame.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) step[0], 100, step[1], 0));
		}
		screens.runUntil(() -> kept.getAdapter().getCount() == 3);

		// kept banners that no longer parse still let the next start bring the server's
		PrefsUtil.putString(app, Constant.nodeKey, Constant.homeDataKey + "carrier01", "{");
		ViewPager served = (ViewPager) ((ViewGroup) ((MainActivity) signedIn()).findViewById(R.id.ad_view)).getChildAt(0);
		screens.runUntil(() -> served.getAdapter().getCount() == 3);
	}

	/** Waits for the app's dialog with a second button, shown after any loading dialog. */
	Dialog dialog() throws Exception {
		screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.button2) != null);
		return ShadowDialog.getLatestDialog();
	}

	static String title(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
	}

	@Test
	public void versionCheckTellsUpToDateOrOffersTheNewestWhoseDownloadStartsTheInstaller() throws Exception {
		MainActivity main = (MainActivity) signedIn();
		((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(2).performClick();
		screens.runUntil(() -> main.findViewById(R.id.my_update) != null);
		main.findViewById(R.id.my_update).performClick();
		// With no newer version on the server, the check only shows a toast.
		screens.runUntil(() -> app.getString(R.string.setting_text_new_version_tip).equals(Screens.toast()));

		// A newer, non-forced version whose file is the built resources archive, so the download
		// has real bytes to compare.
		StubServer.app.versions.add(new String[] { "1.1", "0", "V1.1", "修复已知问题", "2026-12-10", "target/aapt/resources.ap_" });
		main.findViewById(R.id.my_update).performClick();
		Dialog offer = dialog();
		assertEquals(app.getString(R.string.setting_text_dialog_title) + "(V1.1)", title(offer));
		shadowOf(app).clearStartedServices();
		// Confirming starts UpdateApkService. The test builds and runs that service itself from
		// the started intent.
		offer.findViewById(R.id.button2).performClick();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(UpdateApkService.class.getName(), download.getComponent().getClassName());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildService(UpdateApkService.class, download).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		// The download ends by starting an install intent. Each poll takes the next started
		// activity until it is an ACTION_VIEW.
		screens.runUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The file handed to the installer matches the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("target/aapt/resources.ap_")), Files.readAllBytes(Paths.get(install[0].getData().getPath())));
		Notification done = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("下载完成,点击安装。", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// a forced update: the home screen's own check on start, and the login screen's
		StubServer.app.versions.add(new String[] { "1.2", "1", "V1.2", "必须升级", "2026-12-12", "target/aapt/resources.ap_" });
		MainActivity again = (MainActivity) signedIn();
		Dialog forced = dialog();
		assertEquals("V1.2", title(forced));
		// A forced offer hides the first button, and confirming it finishes the main screen.
		assertEquals(View.GONE, forced.findViewById(R.id.layout_button1).getVisibility());
		shadowOf(app).clearStartedServices();
		forced.findViewById(R.id.button2).performClick();
		assertTrue(shadowOf(app).getNextStartedService().getStringExtra("url").endsWith("mlcpcar-1.2.apk"));
		assertTrue(again.isFinishing());

		PrefsUtil.putBoolean(app, Constant.nodeKey, Constant.logOutKey, true);
		// With the logged-out flag set, launch opens the login screen, which makes its own check
		// and shows the same forced offer.
		assertEquals(LoginActivity.class, screens.next(screens.launch()).getClass());
		assertEquals("V1.2", title(dialog()));
	}

	@Test
	public void settingsShowTheUserSwitchPushRegistrationAndOpenTheirRows() throws Exception {
		MainActivity main = (MainActivity) signedIn();
		String device = PushStarter.getDeviceId(app);
		// registered with the signed-in customer's number
		screens.runUntil(() -> "70000001".equals(StubServer.app.devices.get(device)) && PushServiceState.isEnabled(app));
		StubServer.app.devices.clear();
		shadowOf(app).clearStartedServices();
		// the settings tab restores the push switch, which registers the device again and starts push
		((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(2).performClick();
		// Waits for both the device to be registered again and a service to be started before
		// checking the settings view.
		screens.runUntil(() -> StubServer.app.devices.containsKey(device) && shadowOf(app).peekNextStartedService() != null);
		assertEquals("华东快运", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
		ImageView head = (ImageView) main.findViewById(R.id.iv_head_right);
		// The head picture loads asynchronously; the wait ends when it has a 96-pixel-wide bitmap.
		screens.runUntil(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 96);

		CheckBox push = (CheckBox) main.findViewById(R.id.my_switch_push);
		push.performClick();
		screens.runUntil(() -> StubServer.app.devices.isEmpty() && !PushServiceState.isEnabled(app));
		// Turning push off unregisters the device, disables push and stores false under "push".
		// Turning it on again reverses all three.
		assertFalse(PrefsUtil.getBoolean(app, Constant.nodeKey, "push", true));
		push.performClick();
		screens.runUntil(() -> StubServer.app.devices.containsKey(device) && PushServiceState.isEnabled(app));
		assertTrue(PrefsUtil.getBoolean(app, Constant.nodeKey, "push", false));

		shadowOf(main).clearNextStartedActivities();
		int[] rows = { R.id.my_notice_setting, R.id.my_feedback, R.id.my_transport_contract, R.id.my_evaluate };
		String[] opened = { NoticeSettingActivity.class.getName(), FeedbackActivity.class.getName(), Constant.orderContractUrl,
				Constant.evaluateOverviewUrl };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Intent page = started(main);
			assertEquals(opened[i], page.hasExtra("url") ? page.getStringExtra("url") : page.getComponent().getClassName());
		}

		// exit asks; cancel stays signed in, registered, with push on
		main.findViewById(R.id.btn_exit).performClick();
		dialog().findViewById(R.id.button1).performClick();
		// Cancel is checked only after every HTTP handler has finished and the main looper is
		// idle, so late work would have shown up in these asserts.
		screens.runUntil(() -> HttpHandler.running() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StubServer.app.devices.containsKey(device) && PushServiceState.isEnabled(app));
		assertFalse(main.isFinishing());
		assertNull(started(main));
		// confirm unregisters the device and signs out
		main.findViewById(R.id.btn_exit).performClick();
		dialog().findViewById(R.id.button2).performClick();
		screens.runUntil(() -> StubServer.app.devices.isEmpty() && !PushServiceState.isEnabled(app));
		// Confirming unregisters the device, turns push off and starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void theSplashPictureIsDownloadedAndShownByTheNextWelcomeScreen() throws Exception {
		signedIn();
		File picture = new File(AppUtil.getDirPath(app) + "splash.png");
		// The test waits until the stored last-effective time has changed, then checks the
		// downloaded splash file.
		screens.runUntil(() -> "2026-12-01 00:00:00".equals(PrefsUtil.getString(app, Constant.nodeKey, Constant.lastEffectiveTimeKey, "")));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/stub/files/splash.png")), Files.readAllBytes(picture.toPath()));
		// No .tmp file is left next to the downloaded picture.
		assertFalse(new File(picture + ".tmp").exists());
		BitmapDrawable shown = (BitmapDrawable) screens.launch().findViewById(R.id.spread).getBackground();
		// The next launch's welcome screen uses the downloaded picture as its background.
		assertEquals(640, shown.getBitmap().getHeight());
	}
}
