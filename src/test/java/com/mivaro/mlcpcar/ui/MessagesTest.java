/*
 * Drives the messaging features of a signed-in main screen against the stub app server and stub
 * push server: the message tab's categories, one category's paged messages, the announcements, the
 * notification settings with their quiet hours, and incoming pushes. signedIn waits for the badge
 * to show 5. After that, each test clicks through views and waits with screens.runUntil until the
 * screens and the stub server show the expected result. count() reads the stub server's message
 * rows, where column 1 is the category code and column 6 the read status, "0" for unread. The push
 * tests run PushService by hand in runPush and keep its controller in push, and tearDown destroys
 * it so that it does not outlive the test.
 */
package com.mivaro.mlcpcar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivaro.cloud.push.pushservice.PushService;
import com.mivaro.cloud.push.pushservice.PushStarter;
import com.mivaro.cloud.push.pushservice.PushStarterTest;
import com.mivaro.mlcpcar.MyApplication;
import com.mivaro.mlcpcar.R;
import com.mivaro.mlcpcar.Screens;
import com.mivaro.mlcpcar.entity.message.MessageEntity;
import com.mivaro.mlcpcar.util.AlertUtils;
import com.mivaro.mlcpcar.util.DateUtil;
import com.mivaro.mlcpcar.util.PrefsUtil;
import com.mivaro.mlcpcar.util.constants.Constant;
import com.mivaro.mlcpcar.widget.SingleLayoutListView;
import com.mivaro.mlcpcar.widget.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.StubServer;

/**
 * The messages' jobs, from a signed-in start, against the app and push server replacements: the
 * message tab, a category's messages, the announcements, the notification settings, and pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * The Robolectric application, whose shadow is used for system services, preferences and the
	 * queues of started activities and services.
	 */
	final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	@Rule
	public final Screens screens = new Screens();
	/**
	 * The one PushService controller that runPush reuses across start commands; it is null before
	 * the first start and again after the service stops itself.
	 */
	ServiceController<PushService> push;
	/**
	 * The start id handed to the last startCommand; it is raised before each call, so ids run 1,
	 * 2, 3 and so on.
	 */
	int starts;

	/** The push service gone and its token fetches done, so that nothing of this test reaches the next. */
	@After
	public void tearDown() throws InterruptedException {
		if (push != null) {
			push.destroy();
		}
		PushStarterTest.forgetToken();
	}

	/**
	 * Waits for the unread total the stub server starts with (3 order plus 2 system messages is
	 * 5); the tests count from there, for example down to 3 after a clear, or up to 6 and 7 after
	 * pushes.
	 */
	MainActivity signedIn() throws Exception {
		MainActivity main = (MainActivity) MainScreenTest.signedIn(screens);
		screens.runUntil(() -> "5".equals(badge(main)));
		return main;
	}

	/**
	 * Returns the text as shown, so callers compare against strings such as "5", not numbers.
	 */
	static String badge(MainActivity main) {
		return ((TextView) main.findViewById(R.id.countView)).getText().toString();
	}

	/** The message tab's list, with its three categories laid out under the pull header. */
	SingleLayoutListView messageTab(MainActivity main) throws Exception {
		((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(0).performClick();
		// The list is looked up again on every check because it can be absent right after the tab
		// click; 4 children means the pull header plus the three category rows.
		screens.runUntil(() -> main.findViewById(R.id.listview_message) != null
				&& ((ListView) main.findViewById(R.id.listview_message)).getChildCount() == 4);
		return (SingleLayoutListView) main.findViewById(R.id.listview_message);
	}

	/** The unread count a category row shows, null when it shows none. */
	static String unread(ListView list, int position) {
		// Builds a fresh row from the adapter with no convert view, so the result follows the
		// adapter's current data even before the on-screen child is redrawn.
		TextView count = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.msg_unRead);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
	}

	static void longPress(ListView list, int position) {
		// Positions are adapter positions; subtracting the first visible one turns them into child
		// indexes, so this only works for rows on screen. The listener is called directly instead
		// of sending a touch gesture.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
	}

	static void tap(ListView list, int position) {
		// Uses the position as the id too.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	static PopupWindow popup() {
		// The newest popup shown anywhere in the application, so a null here means no popup has
		// been shown in the test so far.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Clicks a list's footer ("load more"). */
	static void footer(ListView list) {
		// The footer is the adapter's last position; building it through getView and clicking it
		// fires its load-more handler.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	static int count(String categoryCode, String status) {
		int count = 0;
		for (String[] message : StubServer.app.messages) {
			// A null status counts every status; for example, count("2001", "0") counts the unread
			// order messages.
			count += message[1].equals(categoryCode) && (status == null || message[6].equals(status)) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void theMessageTabRetriesAfterAFailureListsCategoriesAndClearsOneOnLongPress() throws Exception {
		MainActivity main = signedIn();
		// Makes the stub fail, so the first load leaves the refresh button showing.
		StubServer.app.outOfService = true;
		((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(0).performClick();
		screens.runUntil(() -> main.findViewById(R.id.msg_refreshBtn) != null && main.findViewById(R.id.msg_refreshBtn).getVisibility() == View.VISIBLE);
		View retry = main.findViewById(R.id.msg_refreshBtn);
		StubServer.app.outOfService = false;
		retry.performClick();
		SingleLayoutListView list = (SingleLayoutListView) main.findViewById(R.id.listview_message);
		// Both conditions are needed: the rows alone could come from a retry that left the button
		// up.
		screens.runUntil(() -> list.getChildCount() == 4 && retry.getVisibility() == View.GONE);
		String[] names = { "通知公告", "订单消息", "系统消息" };
		// The announcements row shows no count; 3 + 2 = 5 matches the badge.
		String[] counts = { null, "3", "2" };
		for (int i = 1; i <= 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(names[i - 1], ((TextView) row.findViewById(R.id.msg_title)).getText().toString());
			assertEquals(counts[i - 1], unread(list, i));
			// Icons arrive asynchronously, so the test waits for each row's drawable to become a
			// bitmap.
			screens.runUntil(() -> ((ImageView) row.findViewById(R.id.msg_icon)).getDrawable() instanceof BitmapDrawable);
		}

		// the announcements can't be cleared; a message category can, with its notification
		longPress(list, 1);
		// The long press on the announcements row shows no popup at all.
		assertNull(popup());
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// Posts a notification tagged with the category code and id 0, the tag and id that
		// clearing category 2002 must cancel.
		notifications.notify("2002", 0, new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher).build());
		longPress(list, 3);
		// The popup's content view is its delete action.
		popup().getContentView().performClick();
		screens.runUntil(() -> count("2002", null) == 0 && unread(list, 3) == null);
		assertFalse(popup().isShowing());
		assertNull(shadowOf(notifications).getNotification("2002", 0));
		// The other category keeps its 3, and the badge falls from 5 to 3.
		assertEquals("3", unread(list, 2));
		assertEquals("3", badge(main));

		// a category without a type is listed too, when the tab shows again
		StubServer.app.messageTypes.add(new String[] { "2003", "其他消息", "icon_system.png", "0", "-" });
		((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(1).performClick();
		((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(0).performClick();
		// Switching tabs away and back reloads the list: the header plus four categories.
		screens.runUntil(() -> list.getChildCount() == 5);
		assertEquals("其他消息", ((TextView) list.getChildAt(4).findViewById(R.id.msg_title)).getText().toString());
	}

	@Test
	public void aCategoryPagesItsMessagesMarksThemReadDeletesOneOrAllOpensALinkAndReloadsTheTab() throws Exception {
		MainActivity main = signedIn();
		SingleLayoutListView tab = messageTab(main);
		tap(tab, 2);
		// Peeked, not taken, so screens.next can still start it, and so the same intent can carry
		// the category's result back at the end.
		Intent opened = shadowOf(main).peekNextStartedActivity();
		PromotionActivity category = (PromotionActivity) screens.next(main);
		assertEquals("订单消息", WebViewTest.text(category, R.id.title));
		SingleLayoutListView list = category.listView;
		// the first page, which is then read up to the time the server answered it
		screens.runUntil(() -> category.promotions.size() == 10 && count("2001", "0") == 0);
		// a failed load-more keeps the list on screen
		StubServer.app.outOfService = true;
		footer(list);
		// The failure is reported only by the network warning toast.
		screens.runUntil(() -> app.getString(R.string.network_warn).equals(Screens.toast()));
		StubServer.app.outOfService = false;
		assertEquals(View.GONE, category.refreshView.getVisibility());
		footer(list);
		// 12 is the first page of 10 plus the remaining 2, so the stub starts with 12 order
		// messages.
		screens.runUntil(() -> category.promotions.size() == 12);
		assertEquals("m2001", category.promotions.get(11).getId());
		// The header plus 12 rows and no footer, since nothing is left to load.
		assertEquals(1 + 12, list.getAdapter().getCount());

		// back at the top, a pull-down brings the first page again, with the footer back
		list.scrollListBy(-1000);
		screens.runUntil(() -> list.getFirstVisiblePosition() == 0);
		// The pull header is folded by a negative top padding equal to its height, so a padding of
		// -60 gives a header of 60.
		int header = -list.getAdapter().getView(0, null, list).getPaddingTop();
		long now = SystemClock.uptimeMillis();
		// Down at y=10, then two moves and a release; the pull totals three header heights plus 30
		// pixels, so the release must start a refresh.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 10 + 2 * header },
				{ MotionEvent.ACTION_MOVE, 40 + 3 * header }, { MotionEvent.ACTION_UP, 40 + 3 * header } }) {
			list.onTouchEvent(MotionEvent.obtain(now, now, step[0], 10, step[1], 0));
		}
		screens.runUntil(() -> category.promotions.size() == 10);
		// The refresh goes back to 10 rows, and the footer returns because more can be loaded
		// again.
		assertEquals(1 + 10 + 1, list.getAdapter().getCount());

		tap(list, 1);
		Intent page = MainScreenTest.started(category);
		assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
		// The message's link opens in the web view screen.
		assertEquals("https://app.example/mlcp/vehicle/order/detail.htm?orderId=9012", page.getStringExtra("url"));

		// a long press deletes one (the tap its release makes opens nothing)
		longPress(list, 1);
		// The tap right after the long press starts nothing.
		tap(list, 1);
		assertNull(MainScreenTest.started(category));
		popup().getContentView().performClick();
		// 12 order messages become 11, and the next one, m2011, moves to the top.
		screens.runUntil(() -> count("2001", null) == 11 && "m2011".equals(category.promotions.get(0).getId()));

		// the title bar's clear, once confirmed, empties the category
		category.findViewById(R.id.rigth).performClick();
		// button2 of the confirm dialog accepts the clear.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		screens.runUntil(() -> count("2001", null) == 0 && category.notDataView.getVisibility() == View.VISIBLE);

		category.findViewById(R.id.back).performClick();
		assertTrue(category.isFinishing());
		// Hands the finished category's result back to the main screen under the intent it was
		// started with.
		shadowOf(main).receiveResult(opened, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
		// Row 2 reads 0 after its 3 messages are read, and the badge goes from 5 to 2.
		screens.runUntil(() -> "0".equals(((MessageEntity) tab.getAdapter().getItem(2)).getUnReadNum()));
		assertEquals("2", badge(main));
	}

	@Test
	public void announcementsArePagedAndOneReadInItsPageIsMarkedRead() throws Exception {
		for (int i = 0; i < 20; i++) {
			// Twenty more announcements, each with its own page URL; the list shows 20 first and
			// 23 after load-more, so the stub already holds 3.
			StubServer.app.announcements.add(new String[] { "n" + i, "公告" + i, "", "2026-11-01 08:00:00", Constant.baseUrl + "notice/n" + i + ".htm", "1" });
		}
		MainActivity main = signedIn();
		tap(messageTab(main), 1);
		NoticeActivity notices = (NoticeActivity) screens.next(main);
		screens.runUntil(() -> notices.notices.size() == 20);
		footer(notices.listView);
		screens.runUntil(() -> notices.notices.size() == 23);
		assertEquals(1 + 23, notices.listView.getAdapter().getCount());

		tap(notices.listView, 1);
		Intent opened = shadowOf(notices).peekNextStartedActivity();
		// The first row is n103, one of the stub's own announcements, not one of those added
		// above.
		assertEquals("n103", opened.getStringExtra("noteId"));
		MyWebViewActivity web = (MyWebViewActivity) screens.next(notices);
		assertEquals(Constant.baseUrl + "notice/n103.htm", shadowOf(web.webView).getLastLoadedUrl());
		web.findViewById(R.id.back).performClick();
		// The status changes only when the web screen's result is handed back, not when that
		// screen closes.
		assertEquals("0", notices.notices.get(0).getStatus());
		shadowOf(notices).receiveResult(opened, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		assertEquals("1", notices.notices.get(0).getStatus());
	}

	/** Taps a picker's row above (-1) or below (+1) the chosen one. */
	static void pick(NumberPicker picker, int step) {
		// Half the height plus a third per step. With a height of 300, step -1 taps y=50 and step
		// +1 taps y=250.
		float y = picker.getHeight() / 2f + step * picker.getHeight() / 3f;
		long now = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
	}

	@Test
	public void notificationSettingsAreStoredAndTheQuietHoursArePickedOrCancelled() throws Exception {
		MainActivity main = signedIn();
		((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(2).performClick();
		screens.runUntil(() -> main.findViewById(R.id.my_notice_setting) != null);
		main.findViewById(R.id.my_notice_setting).performClick();
		NoticeSettingActivity settings = (NoticeSettingActivity) screens.next(main);
		CheckBox vibrate = (CheckBox) settings.findViewById(R.id.my_switch_vib);
		CheckBox sound = (CheckBox) settings.findViewById(R.id.my_switch_sound);
		CheckBox quiet = (CheckBox) settings.findViewById(R.id.my_switch_nodisturb);
		// The defaults: vibration and sound are on, quiet hours are off.
		assertTrue(vibrate.isChecked() && sound.isChecked() && !quiet.isChecked());
		vibrate.performClick();
		sound.performClick();
		// The default passed is true, so false proves a stored value.
		assertFalse(PrefsUtil.getBoolean(app, Constant.nodeKey, "switch_status_vib", true));
		assertFalse(PrefsUtil.getBoolean(app, Constant.nodeKey, "switch_status_sound", true));
		vibrate.performClick();
		assertTrue(PrefsUtil.getBoolean(app, Constant.nodeKey, "switch_status_vib", false));
		// Switching vibration back on vibrates for 500 ms.
		assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

		// quiet hours 22:00 to 07:00 the next day
		quiet.performClick();
		assertTrue(PrefsUtil.getBoolean(app, Constant.nodeKey, "switch_status_disturb", false));
		Intent asked = shadowOf(settings).peekNextStartedActivity();
		NodisturbActivity hours = (NodisturbActivity) screens.next(settings);
		// Two rows up on the start and seven down on the end give 22:00 and 07:00, as the title
		// check below confirms.
		pick(hours.startTimePicker, -1);
		pick(hours.startTimePicker, -1);
		for (int i = 0; i < 7; i++) {
			pick(hours.endTimePicker, 1);
		}
		assertEquals("当日22:00--次日07:00", WebViewTest.text(hours, R.id.time_title));
		hours.findViewById(R.id.btn_submit).performClick();
		shadowOf(settings).receiveResult(asked, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
		assertEquals("22:00", PrefsUtil.getString(app, Constant.nodeKey, "startTime", ""));
		assertEquals("07:00", PrefsUtil.getString(app, Constant.nodeKey, "endTime", ""));
		// The status text is the app's format string with {0} and {1} filled in.
		assertEquals(app.getString(R.string.my_nodisturb_item4).replace("{0}", "22:00").replace("{1}", "07:00"),
				WebViewTest.text(settings, R.id.my_nodisturb_status));
		assertTrue(quiet.isChecked());

		// a tap beside the pickers cancels, and turns the switch off
		quiet.performClick();
		// The first click turns quiet hours off; the second opens the hour pickers again.
		quiet.performClick();
		asked = shadowOf(settings).peekNextStartedActivity();
		hours = (NodisturbActivity) screens.next(settings);
		// The picker screen's background is the tap beside the pickers.
		hours.findViewById(R.id.lay_number_main).performClick();
		assertTrue(hours.isFinishing());
		shadowOf(settings).receiveResult(asked, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
		assertFalse(quiet.isChecked());
		assertFalse(PrefsUtil.getBoolean(app, Constant.nodeKey, "switch_status_disturb", true));
		assertEquals(app.getString(R.string.my_nodisturb_off_text), WebViewTest.text(settings, R.id.my_nodisturb_status));
	}

	/** Lets the app work, running the push service it starts as Android does, until done holds. */
	void runPush(Callable<Boolean> done) throws Exception {
		screens.runUntil(() -> {
			// Drains every service start queued so far and runs only those for PushService, as the
			// system would.
			for (Intent start; (start = shadowOf(app).getNextStartedService()) != null;) {
				if (start.getComponent().getClassName().equals(PushService.class.getName())) {
					// Creates the service on its first start and reuses it while it runs, so later
					// starts reach the same instance.
					push = push == null ? Robolectric.buildService(PushService.class).create() : push;
					push.withIntent(start).startCommand(0, ++starts);
					// A service that stopped itself is destroyed and forgotten, so the next start
					// creates a new one.
					if (shadowOf(push.get()).isStoppedBySelf()) {
						push.destroy();
						push = null;
					}
				}
			}
			// Checked only after the queued starts have run.
			return done.call();
		});
	}

	/** A new message kept by the app server and pushed to this device, as the server sends them. */
	Notification pushed(String id, String categoryCode, String title, String url) throws Exception {
		String device = PushStarter.getDeviceId(app);
		// The push is only sent once the push server sees this device online.
		runPush(() -> StubServer.push.isOnline(device));
		String now = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
		// Inserted at index 0 and unread ("0"), in the same column order that count() reads.
		StubServer.app.messages.add(0, new String[] { id, categoryCode, title, title + "。", now, url, "0" });
		StubServer.push.push(device, id, "mlcpcar", app.getPackageName(), "70000001", new JSONObject().put("title", title)
				.put("msg", title + "。").put("msgType", categoryCode).put("url", url).put("timestamp", now).toString());
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// Waits for the device's acknowledgement (the id plus " S") and for a notification tagged
		// with the category code and id 0.
		runPush(() -> StubServer.push.acks.contains(id + " S") && shadowOf(notifications).getNotification(categoryCode, 0) != null);
		Notification shown = shadowOf(notifications).getNotification(categoryCode, 0);
		assertEquals(title, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(title + "。", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Cancels everything, so the next push's notification is the only one under its tag.
		notifications.cancelAll();
		return shown;
	}

	@Test
	public void aPushIsNotifiedWithSoundAndVibrationOutsideQuietHoursAndRefreshesTheOpenScreens() throws Exception {
		List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();
		// Gives the default notification sound a 500 ms length, so the shadow player can start and
		// run to its end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> played.add(shadow));
		MainActivity main = signedIn();
		// Sets a nonzero notification volume before any push arrives.
		app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		// quiet hours now (a start equal to the end is the whole day): the notification alone
		int hour = Integer.parseInt(DateUtil.getCurrentDateString("HH"));
		PrefsUtil.putBoolean(app, Constant.nodeKey, "switch_status_disturb", true);
		// Start and end are both the next hour; at 14:xx both are 15:00, which counts as a whole
		// day of quiet.
		PrefsUtil.putString(app, Constant.nodeKey, "startTime", String.format("%02d:00", (hour + 1) % 24));
		PrefsUtil.putString(app, Constant.nodeKey, "endTime", String.format("%02d:00", (hour + 1) % 24));
		pushed("m4001", "2002", "系统升级完成", "null");
		assertEquals(0, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		// No player was created, so no sound played.
		assertTrue(played.isEmpty());
		// the main screen's badge follows
		screens.runUntil(() -> "6".equals(badge(main)));

		// quiet hours end with their end hour: 21:00 to 06:00 the next day is over at 06:30, and a range
		// that ends with this hour is over now
		PrefsUtil.putString(app, Constant.nodeKey, "startTime", "21:00");
		PrefsUtil.putString(app, Constant.nodeKey, "endTime", "06:00");
		// 06:30 falls inside the end hour 06, yet it is already outside the range.
		assertFalse(AlertUtils.isInQuietHours(app, "2026-12-14 06:30:00"));
		PrefsUtil.putString(app, Constant.nodeKey, "startTime", String.format("%02d:00", (hour + 1) % 24));
		// At 14:xx the range is 15:00 to 14:00, which ends with this hour, so now is outside quiet
		// hours.
		PrefsUtil.putString(app, Constant.nodeKey, "endTime", String.format("%02d:00", hour));
		SingleLayoutListView tab = messageTab(main);
		// The original 2 plus m4001.
		assertEquals("3", unread(tab, 3));
		pushed("m4002", "2002", "运费已到账", "null");
		assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(1, played.size());
		// The one player created is playing.
		assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());
		// the player is released once the sound is over
		screens.runUntil(() -> played.get(0).getState() == ShadowMediaPlayer.State.END);
		// and the message tab's
		screens.runUntil(() -> "4".equals(unread(tab, 3)) && "7".equals(badge(main)));
	}

	@Test
	public void tappingAPushWithTheAppOpenShowsTheMessagesAndItsPage() throws Exception {
		MainActivity main = signedIn();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab);
		Notification shown = pushed("m4003", "2002", "运费已到账", Constant.orderDetailUrl + "orderId=9012");
		shown.contentIntent.send();
		// The message tab becomes the checked one.
		screens.runUntil(() -> tabs.getChildAt(0).getId() == tabs.getCheckedRadioButtonId());
		// the newest started comes first
		Intent page = shadowOf(app).getNextStartedActivity();
		// The two intents are taken in the order the comment above gives: the page first, then the
		// category.
		Intent messages = shadowOf(app).getNextStartedActivity();
		assertEquals(Constant.orderDetailUrl + "orderId=9012", page.getStringExtra("url"));
		PromotionActivity category = (PromotionActivity) screens.start(messages);
		assertEquals("系统消息", WebViewTest.text(category, R.id.title));
		// 3 is the 2 system messages the stub starts with plus the pushed m4003.
		screens.runUntil(() -> category.promotions.size() == 3);
		assertEquals("m4003", category.promotions.get(0).getId());
		assertEquals(MyWebViewActivity.class, screens.start(page).getClass());
	}

	@Test
	public void tappingAPushWithTheAppClosedStartsTheApp() throws Exception {
		// no screen open: the push service that the application started receives it
		pushed("m4004", "2001", "订单9013已更新", "null").contentIntent.send();
		screens.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The tap starts the app's launcher activity.
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				shadowOf(app).getNextStartedActivity().getComponent());
	}
}
